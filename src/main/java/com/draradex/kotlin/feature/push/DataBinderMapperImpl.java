/*
 * Maps the push feature's layouts to data-binding classes for the Android data binding runtime.
 * Only activity_push is registered: the static block maps its resource id to local index 1.
 * getDataBinder uses that index, checks the root view's tag and builds an ActivityPushBindingImpl.
 * collectDependencies adds the base-adapters mapper and the core UI mapper so their layouts
 * resolve too. Tag and binding-id lookups use shared name tables.
 */
package com.draradex.kotlin.feature.push;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.draradex.kotlin.debug.R;
import com.draradex.kotlin.feature.push.databinding.ActivityPushBindingImpl;

import java.util.ArrayList;
import java.util.List;

import unnamed.BindingNames;
import unnamed.LayoutNames;

public class DataBinderMapperImpl extends DataBinderMapper {
   private static final int LAYOUT_ACTIVITYPUSH = 1;
   /**
    * An id that isn't registered reads as 0, and every lookup here treats 0 as a layout this
    * mapper doesn't own.
    */
   private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(1);

   @Override
   public List<DataBinderMapper> collectDependencies() {
      ArrayList<DataBinderMapper> dependencies = new ArrayList<>(2);
      dependencies.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
      dependencies.add(new com.draradex.kotlin.core.ui.DataBinderMapperImpl());
      return dependencies;
   }

   @Override
   public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
      int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
      if (localizedLayoutId > 0) {
         Object tag = view.getTag();
         if (tag == null) {
            throw new RuntimeException("view must have a tag");
         }

         // The tag must match exactly. Any other tag on this layout throws IllegalArgumentException.
         if (localizedLayoutId == 1) {
            if ("layout/activity_push_0".equals(tag)) {
               return new ActivityPushBindingImpl(component, view);
            }

            throw new IllegalArgumentException("The tag for activity_push is invalid. Received: " + tag);
         }
      }

      // A layout id this mapper doesn't own returns null, with no tag check.
      return null;
   }

   @Override
   public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
      // This overload never creates a binding. It returns null, or throws when a known layout's
      // first view has no tag.
      if (views != null && views.length != 0) {
         if (INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId) > 0 && views[0].getTag() == null) {
            throw new RuntimeException("view must have a tag");
         } else {
            return null;
         }
      } else {
         return null;
      }
   }

   @Override
   public int getLayoutId(String tag) {
      int layoutId;
      if (tag == null) {
         // A null or unknown tag maps to 0, which means no layout.
         layoutId = 0;
      } else {
         Integer found = (Integer)LayoutNames.KEYS.get(tag);
         if (found == null) {
            layoutId = 0;
         } else {
            layoutId = found;
         }
      }

      return layoutId;
   }

   @Override
   public String convertBrIdToString(int id) {
      return (String)BindingNames.KEYS.get(id);
   }

   static {
      INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_push, 1);
   }
}
