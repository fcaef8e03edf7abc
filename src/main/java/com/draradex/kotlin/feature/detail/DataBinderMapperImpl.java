/*
 * Maps this module's layouts to binding classes for the data binding library. A static table turns
 * the resource id of activity_detail into internal code 1. getDataBinder looks up that code,
 * checks the root view's tag and builds ActivityDetailBindingImpl. collectDependencies lists the
 * mappers of other modules so their layouts also resolve, and getLayoutId and convertBrIdToString
 * read shared lookup tables.
 */
package com.draradex.kotlin.feature.detail;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.draradex.kotlin.debug.R;
import com.draradex.kotlin.feature.detail.databinding.ActivityDetailBindingImpl;

import java.util.ArrayList;
import java.util.List;

import unnamed.BindingBrIds;
import unnamed.LayoutIdLookup;

public class DataBinderMapperImpl extends DataBinderMapper {
   private static final int LAYOUT_ACTIVITYDETAIL = 1;
   /**
    * Holds one entry, filled by the static block at the end of the class.
    */
   private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(1);

   @Override
   public List<DataBinderMapper> collectDependencies() {
      ArrayList<DataBinderMapper> dependencies = new ArrayList<>(3);
      dependencies.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
      dependencies.add(new com.draradex.kotlin.core.ui.DataBinderMapperImpl());
      dependencies.add(new com.draradex.kotlin.feature.play.DataBinderMapperImpl());
      return dependencies;
   }

   @Override
   public String convertBrIdToString(int localId) {
      return (String)BindingBrIds.idNames.get(localId);
   }

   @Override
   public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
      // SparseIntArray.get returns 0 for an unknown key, so a layout from another module returns
      // null here and is left to another mapper.
      layoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
      if (layoutId <= 0) {
         return null;
      } else {
         Object tag = view.getTag();
         if (tag == null) {
            throw new RuntimeException("view must have a tag");
         } else {
            if (layoutId != 1) {
               return null;
            } else {
               // The tag must match exactly; a view inflated from any other layout raises
               // IllegalArgumentException instead of being bound to the wrong views.
               if (!"layout/activity_detail_0".equals(tag)) {
                  throw new IllegalArgumentException("The tag for activity_detail is invalid. Received: " + tag);
               }

               return new ActivityDetailBindingImpl(component, view);
            }
         }
      }
   }

   @Override
   public int getLayoutId(String tag) {
      if (tag == null) {
         // A null tag gives 0, the same result as a tag that is not in the table.
         return 0;
      } else {
         Integer layoutId = (Integer)LayoutIdLookup.nameToLayoutId.get(tag);
         // A missing key gives 0 rather than failing when the Integer is unboxed.
         return layoutId == null ? 0 : layoutId;
      }
   }

   @Override
   public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
      // This module has no multi-root layouts, so every path returns null. It only throws when
      // the first view is missing its tag.
      if (views != null && views.length != 0) {
         layoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
         if (layoutId <= 0) {
            return null;
         } else if (views[0].getTag() == null) {
            throw new RuntimeException("view must have a tag");
         } else {
            return null;
         }
      } else {
         return null;
      }
   }

   static {
      INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_detail, 1);
   }
}
