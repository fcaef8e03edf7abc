/*
 * Maps this module's layout ids to their binding classes for the data binding framework. A layout
 * id is first translated through INTERNAL_LAYOUT_ID_LOOKUP into a local constant. Only
 * activity_drive is registered here, and its binding is built when the view carries the expected
 * root tag. Tag strings and binding ids are resolved through the shared LayoutIdLookup and
 * BrIdLookup tables. collectDependencies names two further mappers, whose layouts are handled
 * outside this class.
 */
package com.draradex.kotlin.feature.drive;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.draradex.kotlin.feature.drive.databinding.ActivityDriveBindingImpl;

import java.util.ArrayList;
import java.util.List;

import unnamed.BrIdLookup;
import unnamed.LayoutIdLookup;

public class DataBinderMapperImpl extends DataBinderMapper {
  private static final int LAYOUT_ACTIVITYDRIVE = 1;

  /**
   * Keys are resource layout ids and values are local constants starting at 1. SparseIntArray
   * returns 0 for an absent key, so 0 means the layout is not handled here.
   */
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(1);

  static {
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.draradex.kotlin.debug.R.layout.activity_drive, LAYOUT_ACTIVITYDRIVE);
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(2);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    result.add(new com.draradex.kotlin.core.ui.DataBinderMapperImpl());
    return result;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view,
      int layoutId) {
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = view.getTag();
      // Inflated data-bound layouts carry a tag naming the layout. Without one the view cannot be
      // matched, so this throws rather than returning null.
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
        case  LAYOUT_ACTIVITYDRIVE: {
          // The root tag must match exactly. Any other tag throws IllegalArgumentException.
          if ("layout/activity_drive_0".equals(tag)) {
            return new ActivityDriveBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for activity_drive is invalid. Received: " + tag);
        }
      }
    }
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views,
      int layoutId) {
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    // Only the first view's tag is checked. With just a single-view layout registered, every path
    // through this method ends in null.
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
    Integer tmpVal = (Integer) LayoutIdLookup.keys.get(tag);
    // Unknown or null tags give 0, the framework's value for no layout.
    return tmpVal == null ? 0 : tmpVal;
  }

  @Override
  public String convertBrIdToString(int localId) {
    String tmpVal = (String) BrIdLookup.keys.get(localId);
    return tmpVal;
  }
}
