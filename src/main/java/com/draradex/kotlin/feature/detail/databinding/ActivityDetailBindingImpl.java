/*
 * Binds the activity_detail layout with no variables or observed fields. mapBindings walks the
 * view tree into 32 slots: slot 0 is the root FrameLayout and slots 1 to 31 are the views listed
 * in sViewsWithIds. The private constructor hands these slots to the superclass in its parameter
 * order. The dirty flags only record whether a rebind is pending, because executeBindings has no
 * expressions to apply.
 */
package com.draradex.kotlin.feature.detail.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.fragment.app.FragmentContainerView;

import com.owen.tvrecyclerview.widget.TvRecyclerView;
import com.draradex.kotlin.debug.R;

public class ActivityDetailBindingImpl extends ActivityDetailBinding {
   /**
    * Null because the layout includes no other bound layouts.
    */
   private static final ViewDataBinding.IncludedLayouts sIncludes = null;
   /**
    * Maps a view id to its slot in the array built by mapBindings.
    */
   private static final SparseIntArray sViewsWithIds;
   private long mDirtyFlags;
   private final FrameLayout mboundView0;

   public ActivityDetailBindingImpl(DataBindingComponent component, View view) {
      // 32 slots are the root plus the 31 ids; the count must be above the highest index, 31, or
      // the array is too short.
      this(component, view, mapBindings(component, view, 32, sIncludes, sViewsWithIds));
   }

   private ActivityDetailBindingImpl(DataBindingComponent component, View view, Object[] bindings) {
      // Each index must equal the slot given to that id in sViewsWithIds; for example, errorView
      // is put at 27 and is read from bindings[27].
      super(component, view, 0, (LinearLayout)bindings[27], (ImageView)bindings[3], (LinearLayout)bindings[1], (LinearLayout)bindings[25], (LinearLayout)bindings[20], (TvRecyclerView)bindings[24], (TvRecyclerView)bindings[21], (TvRecyclerView)bindings[23], (FragmentContainerView)bindings[30], (View)bindings[31], (View)bindings[4], (LinearLayout)bindings[2], (TextView)bindings[11], (TextView)bindings[8], (TextView)bindings[18], (TextView)bindings[13], (TextView)bindings[17], (TextView)bindings[12], (TextView)bindings[28], (TextView)bindings[9], (TextView)bindings[26], (TextView)bindings[5], (TextView)bindings[14], (ImageView)bindings[19], (TextView)bindings[16], (TextView)bindings[15], (TextView)bindings[29], (TextView)bindings[6], (TextView)bindings[22], (TextView)bindings[10], (TextView)bindings[7]);
      // Starts with every bit set; invalidateAll below then sets it to 1 and requests a rebind.
      this.mDirtyFlags = -1L;
      this.mboundView0 = (FrameLayout)bindings[0];
      // Clears the tag that the mapper checked, then setRootTag records this binding on the root
      // view.
      this.mboundView0.setTag(null);
      this.setRootTag(view);
      this.invalidateAll();
   }

   @Override
   public void executeBindings() {
      synchronized(this) {
         // Only clears the flags, since there is nothing to write to the views.
         this.mDirtyFlags = 0L;
      }
   }

   @Override
   public boolean hasPendingBindings() {
      synchronized(this) {
         // Stays true from invalidateAll until executeBindings clears the flags.
         if (this.mDirtyFlags == 0L) {
            return false;
         }
      }

      return true;
   }

   @Override
   public void invalidateAll() {
      synchronized(this) {
         this.mDirtyFlags = 1L;
      }

      // Called outside the lock, so scheduling a rebind never holds this binding's monitor.
      this.requestRebind();
   }

   @Override
   public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
      // Returns false because this binding observes no fields.
      return false;
   }

   @Override
   public boolean setVariable(int variableId, Object variable) {
      // Reports every variable id as handled while storing nothing.
      return true;
   }

   static {
      // Runs when the class loads, before any constructor, so mapBindings always sees a filled
      // table.
      sViewsWithIds = new SparseIntArray();
      sViewsWithIds.put(R.id.llLayout, 1);
      sViewsWithIds.put(R.id.topLayout, 2);
      sViewsWithIds.put(R.id.ivThumb, 3);
      sViewsWithIds.put(R.id.previewPlayerPlace, 4);
      sViewsWithIds.put(R.id.tvName, 5);
      sViewsWithIds.put(R.id.tvSite, 6);
      sViewsWithIds.put(R.id.tvYear, 7);
      sViewsWithIds.put(R.id.tvArea, 8);
      sViewsWithIds.put(R.id.tvLang, 9);
      sViewsWithIds.put(R.id.tvType, 10);
      sViewsWithIds.put(R.id.tvActor, 11);
      sViewsWithIds.put(R.id.tvDirector, 12);
      sViewsWithIds.put(R.id.tvDes, 13);
      sViewsWithIds.put(R.id.tvPlay, 14);
      sViewsWithIds.put(R.id.tvQuickSearch, 15);
      sViewsWithIds.put(R.id.tvPush, 16);
      sViewsWithIds.put(R.id.tvDesc, 17);
      sViewsWithIds.put(R.id.tvCollect, 18);
      sViewsWithIds.put(R.id.tvPlayUrl, 19);
      sViewsWithIds.put(R.id.mEmptyPlaylist, 20);
      sViewsWithIds.put(R.id.mGridViewFlag, 21);
      sViewsWithIds.put(R.id.tvSort, 22);
      sViewsWithIds.put(R.id.mSeriesGroupView, 23);
      sViewsWithIds.put(R.id.mGridView, 24);
      sViewsWithIds.put(R.id.loadingView, 25);
      sViewsWithIds.put(R.id.tvLoadingText, 26);
      sViewsWithIds.put(R.id.errorView, 27);
      sViewsWithIds.put(R.id.tvErrorText, 28);
      sViewsWithIds.put(R.id.tvRetry, 29);
      sViewsWithIds.put(R.id.previewPlayer, 30);
      sViewsWithIds.put(R.id.previewPlayerBlock, 31);
   }
}
