/*
 * Maps layout resource ids of the search feature to their binding classes. getDataBinder turns the
 * resource id into a local constant through INTERNAL_LAYOUT_ID_LOOKUP, checks the view's tag, and
 * builds either ActivityFastSearchBindingImpl or ActivitySearchBindingImpl; unknown layouts yield
 * null. Tag-to-layout and BR-id-to-name lookups go to shared registries, and collectDependencies
 * lists two further mappers.
 */
package com.draradex.kotlin.feature.search;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.draradex.kotlin.debug.R;
import com.draradex.kotlin.feature.search.databinding.ActivityFastSearchBindingImpl;
import com.draradex.kotlin.feature.search.databinding.ActivitySearchBindingImpl;

import java.util.ArrayList;
import java.util.List;

import unnamed.BrIdLookup;
import unnamed.LayoutNameRegistry;

public class DataBinderMapperImpl extends DataBinderMapper {
  private static final int LAYOUT_ACTIVITYFASTSEARCH = 1;

  private static final int LAYOUT_ACTIVITYSEARCH = 2;

  /**
   * Local constants start at 1 because SparseIntArray.get returns 0 for a missing key, so 0 means
   * this class does not handle the layout.
   */
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(2);

  static {
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.draradex.kotlin.debug.R.layout.activity_fast_search, LAYOUT_ACTIVITYFASTSEARCH);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.draradex.kotlin.debug.R.layout.activity_search, LAYOUT_ACTIVITYSEARCH);
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    // For example, activity_search's resource id maps to 2 and enters the switch, while an
    // unrelated id maps to 0, skips the block and returns null.
    if(localizedLayoutId > 0) {
      // The tag names the layout variant the view was inflated from, and it alone selects which
      // binding class is built.
      final Object tag = view.getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
        case  LAYOUT_ACTIVITYFASTSEARCH: {
          // Only the _0 tag variant is accepted; any other tag throws.
          if ("layout/activity_fast_search_0".equals(tag)) {
            return new ActivityFastSearchBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_fast_search is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYSEARCH: {
          if ("layout/activity_search_0".equals(tag)) {
            return new ActivitySearchBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_search is invalid. Received: " + tag);
        }
      }
    }
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // A null or empty array returns null before any lookup.
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // Only the first view's tag is checked. For a known layout, a missing tag throws; in every
      // other case this overload returns null.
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
      // A null tag returns 0, the same value returned for a tag that has no entry in the registry.
      return 0;
    }
    Integer tmpVal = (Integer) LayoutNameRegistry.layoutNames.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  @Override
  public String convertBrIdToString(int localId) {
    String tmpVal = (String) BrIdLookup.keys.get(localId);
    return tmpVal;
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    // Returns the base adapters mapper and the core UI module's mapper, in that order.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(2);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    result.add(new com.draradex.kotlin.core.ui.DataBinderMapperImpl());
    return result;
  }
}
