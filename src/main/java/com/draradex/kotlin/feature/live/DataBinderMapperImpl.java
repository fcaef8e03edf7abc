/*
 * Maps the live-play layout to its generated binding. getDataBinder() turns a global layout id
 * into a local code through a one-entry table, checks the root view's tag, and builds an
 * ActivityLivePlayBindingImpl; it returns null for layouts it does not own. getLayoutId() and
 * convertBrIdToString() read tables held in other classes.
 */
package com.draradex.kotlin.feature.live;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.draradex.kotlin.debug.R;
import com.draradex.kotlin.feature.live.databinding.ActivityLivePlayBindingImpl;

import java.util.ArrayList;
import java.util.List;

import unnamed.BindingBrIdLookup;
import unnamed.LayoutIdMap3;

public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Local codes start at 1 because SparseIntArray.get returns 0 for a missing key, and
   * getDataBinder treats anything not above 0 as not owned.
   */
  private static final int LAYOUT_ACTIVITYLIVEPLAY = 1;

  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(1);

  static {
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_live_play, LAYOUT_ACTIVITYLIVEPLAY);
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    // The capacity of 2 matches the two mappers added: the library's base adapters and the core UI
    // module's mapper.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(2);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    result.add(new com.draradex.kotlin.core.ui.DataBinderMapperImpl());
    return result;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // For example, R.layout.activity_live_play yields 1 and goes on to the tag check, while any
    // other layout id yields 0 and falls through to return null.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = view.getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
        case  LAYOUT_ACTIVITYLIVEPLAY: {
          // The view's tag must match this exact string. Any other tag throws rather than building
          // a binding for the wrong layout.
          if ("layout/activity_live_play_0".equals(tag)) {
            return new ActivityLivePlayBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_live_play is invalid. Received: " + tag);
        }
      }
    }
    return null;
  }

  /**
   * This module maps no multi-root layouts, so this overload always returns null. A missing tag
   * throws.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    if(views == null || views.length == 0) {
      return null;
    }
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
    // An unknown tag maps to 0, the same "no layout" value that a null tag returns.
    Integer tmpVal = (Integer) LayoutIdMap3.LAYOUT_IDS.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  @Override
  public String convertBrIdToString(int localId) {
    String tmpVal = (String) BindingBrIdLookup.keys.get(localId);
    return tmpVal;
  }
}
