/*
 * Concrete binding for activity_drive. The constructor walks the inflated views once, placing the
 * root and the five views listed in sViewsWithIds into a six-slot array. It then passes them to
 * ActivityDriveBinding in that class's field order. A dirty-flag long tracks whether a rebind is
 * pending; executeBindings only clears it.
 */
package com.draradex.kotlin.feature.drive.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.draradex.kotlin.debug.R;

public class ActivityDriveBindingImpl extends ActivityDriveBinding {
  private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
  /**
   * Maps each view id to its slot in the bindings array. Slot 0 is taken by the root, so these
   * indices start at 1.
   */
  private static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();
  static {
    sViewsWithIds.put(R.id.textView, 1);
    sViewsWithIds.put(R.id.btnSort, 2);
    sViewsWithIds.put(R.id.btnAddServer, 3);
    sViewsWithIds.put(R.id.btnRemoveServer, 4);
    sViewsWithIds.put(R.id.mGridView, 5);
  }

  public ActivityDriveBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
  }
  private ActivityDriveBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // Slots are reordered to match the superclass parameters: 3 and 4 are the add and remove
    // buttons, 2 is sort, 5 is the grid, 0 is the root LinearLayout and 1 is the title.
    super(bindingComponent, root, 0
      , (android.widget.ImageButton) bindings[3]
      , (android.widget.ImageButton) bindings[4]
      , (android.widget.ImageButton) bindings[2]
      , (com.owen.tvrecyclerview.widget.TvRecyclerView) bindings[5]
      , (android.widget.LinearLayout) bindings[0]
      , (android.widget.TextView) bindings[1]
      );
    // The root's layout tag was only needed to pick this binding. It is cleared before setRootTag
    // stores the binding on the root.
    this.mLayout.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        mDirtyFlags = 0x1L;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
      if (mDirtyFlags != 0) {
        return true;
      }
    }
    return false;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable)  {
    boolean variableSet = true;
      return variableSet;
  }

  @Override
  public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  public void executeBindings() {
    synchronized(this) {
      mDirtyFlags = 0;
    }
  }
  /**
   * Starts with every bit set, so a new binding counts as pending. invalidateAll narrows it to bit
   * 0, and executeBindings resets it to 0.
   */
  private  long mDirtyFlags = 0xffffffffffffffffL;
}
