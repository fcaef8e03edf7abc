/*
 * Serves as the app-level data binding mapper that owns no layouts of its own. Binding work goes
 * to the thirteen module mappers returned by collectDependencies. Its layout lookup table is
 * empty, so both getDataBinder overloads return null for every layout id without ever checking a
 * tag. Tag-to-layout and variable-name queries are answered from two static tables instead.
 */
package com.draradex.kotlin.debug;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import java.util.ArrayList;
import java.util.List;

import unnamed.BrStringLookup;
import unnamed.RequestCache;

public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Empty, so get returns the SparseIntArray default of 0 for every id, and the tag checks below
   * never fire.
   */
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(0);

  @Override
  public List<DataBinderMapper> collectDependencies() {
    // Capacity 13 matches the number of mappers added below, so the list does not grow while it is
    // filled.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(13);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    result.add(new com.draradex.kotlin.core.ui.DataBinderMapperImpl());
    result.add(new com.draradex.kotlin.feature.collect.DataBinderMapperImpl());
    result.add(new com.draradex.kotlin.feature.detail.DataBinderMapperImpl());
    result.add(new com.draradex.kotlin.feature.drive.DataBinderMapperImpl());
    result.add(new com.draradex.kotlin.feature.history.DataBinderMapperImpl());
    result.add(new com.draradex.kotlin.feature.home.DataBinderMapperImpl());
    result.add(new com.draradex.kotlin.feature.live.DataBinderMapperImpl());
    result.add(new com.draradex.kotlin.feature.play.DataBinderMapperImpl());
    result.add(new com.draradex.kotlin.feature.push.DataBinderMapperImpl());
    result.add(new com.draradex.kotlin.feature.search.DataBinderMapperImpl());
    result.add(new com.draradex.kotlin.feature.setting.DataBinderMapperImpl());
    result.add(new com.draradex.kotlin.feature.splash.DataBinderMapperImpl());
    return result;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    if(INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId) > 0 && view.getTag() == null) {
      throw new RuntimeException("view must have a tag");
    }
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    if(views == null || views.length == 0) {
      return null;
    }
    // Always 0 here, which skips the tag check and falls through to null.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    if (tag == null) {
      return 0;
    }
    // A tag missing from the table maps to 0, just as a null tag does above.
    Integer tmpVal = (Integer) RequestCache.cache.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  @Override
  public String convertBrIdToString(int localId) {
    // There is no fallback: whatever the table holds for localId is returned after the cast.
    String tmpVal = (String) BrStringLookup.keys.get(localId);
    return tmpVal;
  }
}
