/*
 * Concrete binding for the collect screen with no variables or expressions. The constructor
 * collects the layout's views into an array by position, hands four of them to the parent's
 * fields, and marks the binding dirty. Dirty flags are guarded by the instance lock and are
 * cleared by executeBindings.
 */
package com.draradex.kotlin.feature.collect.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.owen.tvrecyclerview.widget.TvRecyclerView;
import com.draradex.kotlin.debug.R;

public class ActivityCollectBindingImpl extends ActivityCollectBinding {
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  /**
   * Gives each id-bearing view its slot in the bindings array; slot 0 is the root, which needs no
   * entry.
   */
  private static final SparseIntArray sViewsWithIds = new SparseIntArray();

  static {
    sViewsWithIds.put(R.id.tvDelTip, 1);
    sViewsWithIds.put(R.id.tvDelete, 2);
    sViewsWithIds.put(R.id.tvClear, 3);
    sViewsWithIds.put(R.id.mGridView, 4);
  }

  private final LinearLayout mboundView0;

  public ActivityCollectBindingImpl(DataBindingComponent bindingComponent,
      View root) {
    // 5 slots means the root plus the four views listed in sViewsWithIds.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
  }
  private ActivityCollectBindingImpl(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    // The index order follows sViewsWithIds: 4 is the grid, 3 the clear icon, 1 the tip text and 2
    // the delete icon.
    super(bindingComponent, root, 0
      , (TvRecyclerView) bindings[4]
      , (ImageView) bindings[3]
      , (TextView) bindings[1]
      , (ImageView) bindings[2]
      );
    this.mboundView0 = (LinearLayout) bindings[0];
    // Removes the layout tag that was used to choose this binding, and setRootTag then ties the
    // binding to the root view.
    this.mboundView0.setTag(null);
    setRootTag(root);
    // Must run last, after every field is set, because it schedules a rebind.
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // Bit 0 is the only flag, because the binding has no variables.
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
  public boolean setVariable(int variableId, Object variable)  {
    // No variables exist, yet every variable id is reported as accepted.
    boolean variableSet = true;
      return variableSet;
  }

  @Override
  public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  public void executeBindings() {
    // There are no expressions to evaluate, so a pass only clears the pending flags.
    synchronized(this) {
        mDirtyFlags = 0;
    }
  }

  /**
   * Starts with all bits set, but the constructor's invalidateAll soon narrows it to bit 0.
   */
  private  long mDirtyFlags = 0xffffffffffffffffL;
}
