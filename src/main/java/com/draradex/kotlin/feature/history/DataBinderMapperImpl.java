/*
 * Data-binding mapper for the history module that turns a layout id and a tagged root view into a
 * binding object. Only activity_history is known, mapped to ActivityHistoryBindingImpl. The root
 * view must carry a tag naming the layout variant. Any other layout id yields null, and
 * collectDependencies lists the mappers of the base adapters and the core UI module. Tag-to-layout
 * and BR-id-to-name lookups go through the static key tables in LayoutLookup and BrLookup.
 */
package com.draradex.kotlin.feature.history;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.draradex.kotlin.debug.R;
import com.draradex.kotlin.feature.history.databinding.ActivityHistoryBindingImpl;

import java.util.ArrayList;
import java.util.List;

import unnamed.BrLookup;
import unnamed.LayoutLookup;

public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Local ids start at 1 because SparseIntArray.get returns 0 for a missing key, so a result above
   * 0 means the layout is known here.
   */
  private static final int LAYOUT_ACTIVITYHISTORY = 1;

  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(1);

  static {
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_history, LAYOUT_ACTIVITYHISTORY);
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    // Capacity 2 matches the two dependency mappers added below.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(2);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    result.add(new com.draradex.kotlin.core.ui.DataBinderMapperImpl());
    return result;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // Example: R.layout.activity_history maps to 1 and reaches the switch; any other id gives 0
    // and falls through to null.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = view.getTag();
      if(tag == null) {
        // A layout known here must be inflated with its binding tag; a view without one fails at
        // once.
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
        case  LAYOUT_ACTIVITYHISTORY: {
          // Only the root tag for variant 0 of this layout is accepted; any other tag throws
          // IllegalArgumentException.
          if ("layout/activity_history_0".equals(tag)) {
            return new ActivityHistoryBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_history is invalid. Received: " + tag);
        }
      }
    }
    // Null tells the caller that this mapper does not handle the layout.
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // A null or empty view array yields null before any lookup.
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // Only the first view's tag is checked; no multi-root layout is in the table, so a known id
      // with a tag still ends at null.
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    // A null tag maps to 0, the same value as an unknown tag.
    if (tag == null) {
      return 0;
    }
    Integer tmpVal = (Integer) LayoutLookup.sKeys.get(tag);
    // Unboxes the table value; a missing key gives 0 instead of a NullPointerException.
    return tmpVal == null ? 0 : tmpVal;
  }

  @Override
  public String convertBrIdToString(int localId) {
    // Returns null when localId has no entry in the table.
    String tmpVal = (String) BrLookup.sKeys.get(localId);
    return tmpVal;
  }
}
