/*
 * Turns an inflated view and a layout resource id into the matching binding object for this
 * module's two layouts, activity_play and fragment_play. A static SparseIntArray maps each
 * resource id to a local constant. getDataBinder() checks the root view's tag against the one tag
 * each layout accepts, then constructs the binding implementation. collectDependencies() names two
 * further mappers, from the base adapters library and the core UI module. getLayoutId() and
 * convertBrIdToString() answer lookups from shared tables kept in other classes.
 */
package com.draradex.kotlin.feature.play;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.draradex.kotlin.feature.play.databinding.ActivityPlayBindingImpl;
import com.draradex.kotlin.feature.play.databinding.FragmentPlayBindingImpl;

import java.util.ArrayList;
import java.util.List;

import unnamed.KeyNames;
import unnamed.LayoutIdMap4;

public class DataBinderMapperImpl extends DataBinderMapper {
  private static final int LAYOUT_ACTIVITYPLAY = 1;

  private static final int LAYOUT_FRAGMENTPLAY = 2;

  /**
   * Local codes start at 1 because SparseIntArray.get() returns 0 for a missing key, so 0 marks a
   * layout id this mapper does not handle.
   */
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(2);

  static {
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.draradex.kotlin.debug.R.layout.activity_play, LAYOUT_ACTIVITYPLAY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.draradex.kotlin.debug.R.layout.fragment_play, LAYOUT_FRAGMENTPLAY);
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
    // An unknown layout id yields 0 here and falls through to return null.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = view.getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      } else {
        switch(localizedLayoutId) {
          case  LAYOUT_ACTIVITYPLAY: {
            // The tag must name variant 0 of this layout exactly. Any other tag throws.
            if ("layout/activity_play_0".equals(tag)) {
              return new ActivityPlayBindingImpl(component, view);
            }
            throw new IllegalArgumentException("The tag for activity_play is invalid. Received: " + tag);
          }
          case  LAYOUT_FRAGMENTPLAY: {
            if ("layout/fragment_play_0".equals(tag)) {
              return new FragmentPlayBindingImpl(component, view);
            }
            throw new IllegalArgumentException("The tag for fragment_play is invalid. Received: " + tag);
          }
        }
      }
    }
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // Only the first view's tag is checked: for a known layout a missing tag throws, and every
    // other path returns null.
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
    // A tag absent from the table also maps to 0.
    Integer tmpVal = (Integer) LayoutIdMap4.layoutPaths.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  @Override
  public String convertBrIdToString(int localId) {
    return (String) KeyNames.keyNames.get(localId);
  }
}
