/*
 * Concrete binding for activity_history with no variables or observed fields. The constructor
 * walks the inflated hierarchy once through mapBindings and collects views into an array of eight
 * slots. Slot 0 is the root LinearLayout, and slots 1 to 7 follow the id table built in the static
 * block. Those slots are handed to the superclass fields in the order its constructor expects.
 * Because no expression is bound, the dirty flags only record whether a rebind was requested, and
 * executeBindings just clears them.
 */
package com.draradex.kotlin.feature.history.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.ViewDataBinding;

public class ActivityHistoryBindingImpl extends ActivityHistoryBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Maps each view id to its slot in the bindings array; example: R.id.mGridView goes to
        // slot 7.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(com.draradex.kotlin.debug.R.id.tvDelTip, 1);
        sViewsWithIds.put(com.draradex.kotlin.debug.R.id.tvCheckUpdate, 2);
        sViewsWithIds.put(com.draradex.kotlin.debug.R.id.ivRefreshIcon, 3);
        sViewsWithIds.put(com.draradex.kotlin.debug.R.id.tvCheckUpdateText, 4);
        sViewsWithIds.put(com.draradex.kotlin.debug.R.id.tvDelete, 5);
        sViewsWithIds.put(com.draradex.kotlin.debug.R.id.tvClear, 6);
        sViewsWithIds.put(com.draradex.kotlin.debug.R.id.mGridView, 7);
    }
    private final android.widget.LinearLayout mboundView0;

    public ActivityHistoryBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        // 8 slots: the root at index 0 plus the seven ids listed in sViewsWithIds.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }
    private ActivityHistoryBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Each cast index must match sViewsWithIds; for example, ivRefreshIcon was given slot 3,
        // so bindings[3] is passed as the first view.
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[3]
            , (com.owen.tvrecyclerview.widget.TvRecyclerView) bindings[7]
            , (android.widget.LinearLayout) bindings[2]
            , (android.widget.TextView) bindings[4]
            , (android.widget.ImageView) bindings[6]
            , (android.widget.TextView) bindings[1]
            , (android.widget.ImageView) bindings[5]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        // Clears the root's layout tag that getDataBinder checked; setRootTag then links the root
        // view to this binding.
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Marks the binding dirty and schedules the first rebind.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // Bit 0x1 is the only flag used, standing for all bindings being invalid.
            mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any non-zero flag means a rebind is still pending.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable)  {
        return true;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are watched, so a change never triggers a rebind.
        return false;
    }

    @Override
    public void executeBindings() {
        synchronized(this) {
            // Clearing the flags is the whole rebind, since no views have bound expressions.
            mDirtyFlags = 0;
        }
    }
    /**
     * Field initializers run right after the superclass constructor, so this all-ones value is
     * replaced with 0x1 by invalidateAll before construction ends.
     */
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
