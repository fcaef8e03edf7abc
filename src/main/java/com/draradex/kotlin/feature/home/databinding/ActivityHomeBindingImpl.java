/*
 * Builds the activity_home binding by locating its views and handing them to the abstract parent.
 * mapBindings walks the root view and fills a 17-slot array: slot 0 holds the root, and slots 1 to
 * 16 hold the views whose ids are listed in sViewsWithIds. The private constructor casts each slot
 * to its field type. The layout binds no variables, so mDirtyFlags only records that a rebind was
 * requested, and executeBindings just clears it.
 */
package com.draradex.kotlin.feature.home.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

public class ActivityHomeBindingImpl extends ActivityHomeBinding {

    // No data bindings. Only Include and IDs.
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Each id maps to its slot in the bindings array; for example, topLayout maps to 1, so
     * bindings[1] is cast to LinearLayout and passed as the topLayout argument.
     */
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();
    static {
        sViewsWithIds.put(com.draradex.kotlin.debug.R.id.topLayout, 1);
        sViewsWithIds.put(com.draradex.kotlin.debug.R.id.tvName, 2);
        sViewsWithIds.put(com.draradex.kotlin.debug.R.id.tvFind, 3);
        sViewsWithIds.put(com.draradex.kotlin.debug.R.id.tvHistory, 4);
        sViewsWithIds.put(com.draradex.kotlin.debug.R.id.hmHistoryIcon, 5);
        sViewsWithIds.put(com.draradex.kotlin.debug.R.id.tvHistoryBadge, 6);
        sViewsWithIds.put(com.draradex.kotlin.debug.R.id.tvLive, 7);
        sViewsWithIds.put(com.draradex.kotlin.debug.R.id.tvFavorite, 8);
        sViewsWithIds.put(com.draradex.kotlin.debug.R.id.tvPush, 9);
        sViewsWithIds.put(com.draradex.kotlin.debug.R.id.tvDrive, 10);
        sViewsWithIds.put(com.draradex.kotlin.debug.R.id.tvWifi, 11);
        sViewsWithIds.put(com.draradex.kotlin.debug.R.id.tvMenu, 12);
        sViewsWithIds.put(com.draradex.kotlin.debug.R.id.tvDate, 13);
        sViewsWithIds.put(com.draradex.kotlin.debug.R.id.contentLayout, 14);
        sViewsWithIds.put(com.draradex.kotlin.debug.R.id.mGridViewCategory, 15);
        sViewsWithIds.put(com.draradex.kotlin.debug.R.id.mPageContainer, 16);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

    /**
     * 17 is the root slot plus the 16 ids registered above; adding an id without raising this
     * count would leave no slot for it.
     */
    public ActivityHomeBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 17, sIncludes, sViewsWithIds));
    }
    private ActivityHomeBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // A local field count of 0 matches onFieldChange, which observes nothing.
        super(bindingComponent, root, 0
            , (android.widget.LinearLayout) bindings[14]
            , (android.widget.ImageView) bindings[5]
            , (com.owen.tvrecyclerview.widget.TvRecyclerView) bindings[15]
            , (android.widget.FrameLayout) bindings[16]
            , (android.widget.LinearLayout) bindings[1]
            , (android.widget.TextView) bindings[13]
            , (android.widget.FrameLayout) bindings[10]
            , (android.widget.FrameLayout) bindings[8]
            , (android.widget.FrameLayout) bindings[3]
            , (android.widget.FrameLayout) bindings[4]
            , (android.widget.TextView) bindings[6]
            , (android.widget.FrameLayout) bindings[7]
            , (android.widget.ImageView) bindings[12]
            , (android.widget.TextView) bindings[2]
            , (android.widget.FrameLayout) bindings[9]
            , (android.widget.ImageView) bindings[11]
            );
        // Slot 0 is the layout's root, a ConstraintLayout.
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        // The root's layout tag is cleared once the views are mapped, and setRootTag then attaches
        // this binding to the root view.
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Runs after the field initializer, so the all-ones default of mDirtyFlags is replaced by
        // 0x1 before any rebind happens.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // One bit is enough because the only thing to track is that a rebind was
                // requested.
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any nonzero value counts as pending, including the all-ones initial value.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Reports success for every variable id without storing anything, since the layout
        // declares no variables.
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are registered, so no change ever triggers a rebind.
        return false;
    }

    @Override
    public void executeBindings() {
        synchronized(this) {
            // Clearing the flags is the whole bind step; no view is updated here.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
