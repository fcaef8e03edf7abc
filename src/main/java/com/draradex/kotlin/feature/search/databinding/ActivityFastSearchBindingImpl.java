/*
 * Builds the concrete binding for activity_fast_search by finding its views and passing them to
 * the abstract parent. mapBindings fills a 9-slot array: slot 0 holds the root LinearLayout and
 * slots 1 to 8 hold the ids listed in sViewsWithIds. The private constructor then casts each slot
 * to its field type. The layout has no variables or observed fields, so the only state is
 * mDirtyFlags, which is read and written under the instance lock.
 */
package com.draradex.kotlin.feature.search.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.draradex.kotlin.debug.R;

@SuppressWarnings("unchecked")
public class ActivityFastSearchBindingImpl extends ActivityFastSearchBinding  {

    /**
     * Null because the layout pulls in no included layouts, so mapBindings has no nested bindings
     * to create.
     */
    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Each view id maps to its slot in the bindings array; slot 0 is kept for the root, which is
     * why 8 ids need 9 slots.
     */
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.mSearchTitle, 1);
        sViewsWithIds.put(R.id.mSearchWord, 2);
        sViewsWithIds.put(R.id.mGridViewWordFenci, 3);
        sViewsWithIds.put(R.id.llWord, 4);
        sViewsWithIds.put(R.id.mGridViewWord, 5);
        sViewsWithIds.put(R.id.llLayout, 6);
        sViewsWithIds.put(R.id.mGridView, 7);
        sViewsWithIds.put(R.id.mGridViewFilter, 8);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    public ActivityFastSearchBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
    }
    private ActivityFastSearchBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments follow the parent constructor's parameter order, not slot order: llLayout is
        // slot 6 but comes first. Reordering either side hands views to the wrong fields or fails
        // a cast, for example a LinearLayout cast to TvRecyclerView.
        super(bindingComponent, root, 0
            , (android.widget.LinearLayout) bindings[6]
            , (android.widget.LinearLayout) bindings[4]
            , (com.owen.tvrecyclerview.widget.TvRecyclerView) bindings[7]
            , (com.owen.tvrecyclerview.widget.TvRecyclerView) bindings[8]
            , (com.owen.tvrecyclerview.widget.TvRecyclerView) bindings[5]
            , (com.owen.tvrecyclerview.widget.TvRecyclerView) bindings[3]
            , (android.widget.TextView) bindings[1]
            , (android.widget.TextView) bindings[2]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        // Records this binding on the root view so later lookups from that view can return it.
        setRootTag(root);
        // Sets the dirty flag to 1 and requests a rebind, so the first scheduled executeBindings
        // runs.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    /**
     * Reports true from the time invalidateAll sets the flag until executeBindings clears it.
     */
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
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        return variableSet;
    }



    /**
     * Always returns false, since this binding watches no observable objects (the local field
     * count is 0).
     */
    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    /**
     * There are no expressions to apply, so executing the bindings only clears the flag that
     * invalidateAll set.
     */
    @Override
    public void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0L;
        }
    }

    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
