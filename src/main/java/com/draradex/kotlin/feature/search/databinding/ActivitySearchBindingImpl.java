/*
 * Builds the concrete binding for activity_search by finding its eighteen views and passing them
 * to the abstract parent. mapBindings fills a 19-slot array: slot 0 is the root LinearLayout and
 * slots 1 to 18 follow sViewsWithIds. The private constructor casts each slot to the type the
 * parent expects. With no variables or observed fields, the class only tracks mDirtyFlags:
 * invalidateAll sets it and schedules a rebind, executeBindings clears it, and hasPendingBindings
 * reads it, each under the instance lock.
 */
package com.draradex.kotlin.feature.search.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.draradex.kotlin.debug.R;

@SuppressWarnings("unchecked")
public class ActivitySearchBindingImpl extends ActivitySearchBinding  {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps each view id to its slot; slot 0 is left for the root, so 18 ids need 19 slots. The id
     * mHotSearch_text fills slot 10, which the constructor passes as mHotSearchText.
     */
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.etSearch, 1);
        sViewsWithIds.put(R.id.tvSearchCheckbox, 2);
        sViewsWithIds.put(R.id.tvSearch, 3);
        sViewsWithIds.put(R.id.tvClear, 4);
        sViewsWithIds.put(R.id.keyBoardRoot, 5);
        sViewsWithIds.put(R.id.remoteRoot, 6);
        sViewsWithIds.put(R.id.tvAddress, 7);
        sViewsWithIds.put(R.id.ivQRCode, 8);
        sViewsWithIds.put(R.id.llWord, 9);
        sViewsWithIds.put(R.id.mHotSearch_text, 10);
        sViewsWithIds.put(R.id.mGridViewWord, 11);
        sViewsWithIds.put(R.id.llLayout, 12);
        sViewsWithIds.put(R.id.tvSearchStatus, 13);
        sViewsWithIds.put(R.id.search_tips, 14);
        sViewsWithIds.put(R.id.title_history, 15);
        sViewsWithIds.put(R.id.clear_history, 16);
        sViewsWithIds.put(R.id.tv_history, 17);
        sViewsWithIds.put(R.id.mGridView, 18);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    public ActivitySearchBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 19 is the slot count: the root plus the 18 ids in sViewsWithIds.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 19, sIncludes, sViewsWithIds));
    }
    private ActivitySearchBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments follow the parent's parameter order, not slot order: clearHistory comes first
        // from slot 16, and tvSearchStatus comes last from slot 13. Any mismatch puts views in the
        // wrong fields or throws on a cast.
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[16]
            , (com.draradex.kotlin.core.ui.widget.CustomEditText) bindings[1]
            , (android.widget.ImageView) bindings[8]
            , (com.draradex.kotlin.core.ui.widget.SearchKeyboard) bindings[5]
            , (android.widget.LinearLayout) bindings[12]
            , (android.widget.LinearLayout) bindings[9]
            , (com.owen.tvrecyclerview.widget.TvRecyclerView) bindings[18]
            , (com.owen.tvrecyclerview.widget.TvRecyclerView) bindings[11]
            , (android.widget.TextView) bindings[10]
            , (android.widget.LinearLayout) bindings[6]
            , (android.widget.RelativeLayout) bindings[14]
            , (android.widget.TextView) bindings[15]
            , (android.widget.TextView) bindings[7]
            , (android.widget.TextView) bindings[4]
            , (com.yang.flowlayoutlibrary.FlowLayout) bindings[17]
            , (android.widget.TextView) bindings[3]
            , (android.widget.ImageView) bindings[2]
            , (android.widget.TextView) bindings[13]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        // Records this binding on the root view so that lookups from the view return this same
        // instance.
        setRootTag(root);
        // Starts out dirty, so the first rebind runs executeBindings once.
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
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // The id and value are ignored, because this layout declares no variables to store.
        boolean variableSet = true;
        return variableSet;
    }



    /**
     * Always false, since no observable objects are registered (the local field count is 0).
     */
    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    /**
     * No expressions exist to apply to the views, so this only resets the flag and ends pending
     * bindings.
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
