/*
 * Concrete binding for fragment_play, built the same way as the activity one: mapBindings()
 * collects the root and five children into six slots keyed by sViewsWithIds, and the private
 * constructor casts them into the parent's fields. With no variables or observed fields, a rebind
 * only resets the dirty flag.
 */
package com.draradex.kotlin.feature.play.databinding;

import android.view.View;

public class FragmentPlayBindingImpl extends FragmentPlayBinding  {

    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(com.draradex.kotlin.debug.R.id.mVideoView, 1);
        sViewsWithIds.put(com.draradex.kotlin.debug.R.id.danmaku, 2);
        sViewsWithIds.put(com.draradex.kotlin.debug.R.id.play_loading, 3);
        sViewsWithIds.put(com.draradex.kotlin.debug.R.id.play_load_error, 4);
        sViewsWithIds.put(com.draradex.kotlin.debug.R.id.play_load_tip, 5);
    }
    // views
    private final android.widget.FrameLayout mboundView0;

    public FragmentPlayBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        // mapBindings() walks the tree once, and a child whose id is missing from sViewsWithIds
        // leaves its slot null, which the casts pass on unchanged.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    private FragmentPlayBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (master.flame.danmaku.ui.widget.DanmakuView) bindings[2]
            , (com.draradex.kotlin.core.player.MyVideoView) bindings[1]
            , (android.widget.ImageView) bindings[4]
            , (android.widget.TextView) bindings[5]
            , (android.widget.ProgressBar) bindings[3]
            );
        // Slot 0 is the root FrameLayout, and its tag is cleared before setRootTag() records this
        // binding on it.
        this.mboundView0 = (android.widget.FrameLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x1L;
        }
        // requestRebind() normally schedules executeBindings() rather than running it at once, so
        // hasPendingBindings() stays true in between.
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
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public void executeBindings() {
        // Resetting the flag to 0 is the whole rebind, and the views keep whatever state the
        // layout gave them.
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
