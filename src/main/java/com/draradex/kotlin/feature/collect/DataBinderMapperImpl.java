/*
 * Resolves the collect feature's one layout to its binding class. A global layout id is first
 * turned into a local constant, and the view's tag must then match the expected layout tag before
 * ActivityCollectBindingImpl is built. Unknown layout ids yield null. The mapper also lists the
 * base-adapters and core UI mappers as dependencies, and it answers tag-to-layout and
 * variable-name queries from static tables.
 */
package com.draradex.kotlin.feature.collect;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.draradex.kotlin.feature.collect.databinding.ActivityCollectBindingImpl;

import java.util.ArrayList;
import java.util.List;

import unnamed.CollectBrStringLookup;
import unnamed.CollectLayoutIdLookup;

public class DataBinderMapperImpl extends DataBinderMapper {
  private static final int LAYOUT_ACTIVITYCOLLECT = 1;

  /**
   * Maps the global activity_collect id to LAYOUT_ACTIVITYCOLLECT; any other id reads back as 0,
   * which the methods below treat as not handled here.
   */
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(1);

  static {
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.draradex.kotlin.debug.R.layout.activity_collect, LAYOUT_ACTIVITYCOLLECT);
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(2);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    result.add(new com.draradex.kotlin.core.ui.DataBinderMapperImpl());
    return result;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // Example: the activity_collect id gives 1, so the tag is checked, and the tag
    // layout/activity_collect_0 yields a new binding. An unrelated id gives 0 and falls through to
    // null.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = view.getTag();
      if(tag == null) {
        // A view with no tag is an error; it never gets a binding.
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
        case  LAYOUT_ACTIVITYCOLLECT: {
          // The tag must match exactly; any other tag throws IllegalArgumentException.
          if ("layout/activity_collect_0".equals(tag)) {
            return new ActivityCollectBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_collect is invalid. Received: " + tag);
        }
      }
    }
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    if(views == null || views.length == 0) {
      return null;
    }
    // Only the first view's tag is checked, and the result is null for every layout id, so this
    // layout cannot be bound from a view array.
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
    // Unknown tags give 0, the same as a null tag.
    Integer tmpVal = (Integer) CollectLayoutIdLookup.keys.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  @Override
  public String convertBrIdToString(int localId) {
    // Returns the table entry for localId after the cast, with no fallback.
    String tmpVal = (String) CollectBrStringLookup.keys.get(localId);
    return tmpVal;
  }
}
