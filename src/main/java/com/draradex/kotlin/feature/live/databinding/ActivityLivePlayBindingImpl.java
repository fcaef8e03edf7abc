/*
 * Concrete binding for the live-play layout. It finds each view once and passes it to the abstract
 * parent. A static table gives every view that has an id a slot index; mapBindings then walks the
 * inflated tree and fills a 47-slot array using those indices, with slot 0 holding the root. The
 * layout binds no expressions, so the dirty-flag methods only set and clear one pending bit, and
 * executeBindings has nothing to write.
 */
package com.draradex.kotlin.feature.live.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.draradex.kotlin.debug.R;

public class ActivityLivePlayBindingImpl extends ActivityLivePlayBinding {

    /**
     * Null because this layout includes no other binding layouts.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Each id gets a distinct slot from 1 to 46. Slot 0 is left for the root FrameLayout,
        // which needs no entry here.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.mVideoView, 1);
        sViewsWithIds.put(R.id.tv_selected_channel, 2);
        sViewsWithIds.put(R.id.tvLeftChannelListLayout, 3);
        sViewsWithIds.put(R.id.mGroupGridView, 4);
        sViewsWithIds.put(R.id.mDivLeft, 5);
        sViewsWithIds.put(R.id.tv_arrow0, 6);
        sViewsWithIds.put(R.id.iv_arrow2, 7);
        sViewsWithIds.put(R.id.tv_arrow3, 8);
        sViewsWithIds.put(R.id.mChannelGridView, 9);
        sViewsWithIds.put(R.id.mDivRight, 10);
        sViewsWithIds.put(R.id.tv_arrow, 11);
        sViewsWithIds.put(R.id.iv_arrow, 12);
        sViewsWithIds.put(R.id.tv_arrow2, 13);
        sViewsWithIds.put(R.id.mGroupEPG, 14);
        sViewsWithIds.put(R.id.mEpgDateGridView, 15);
        sViewsWithIds.put(R.id.mEpgInfoGridView, 16);
        sViewsWithIds.put(R.id.txtNoEpg, 17);
        sViewsWithIds.put(R.id.tvRightSettingLayout, 18);
        sViewsWithIds.put(R.id.mSettingItemView, 19);
        sViewsWithIds.put(R.id.mSettingGroupView, 20);
        sViewsWithIds.put(R.id.tvBottomLayout, 21);
        sViewsWithIds.put(R.id.tv_logo, 22);
        sViewsWithIds.put(R.id.ll_line1, 23);
        sViewsWithIds.put(R.id.redLine, 24);
        sViewsWithIds.put(R.id.tv_current_program_time, 25);
        sViewsWithIds.put(R.id.tv_current_program_name, 26);
        sViewsWithIds.put(R.id.tv_sys_time, 27);
        sViewsWithIds.put(R.id.ll_line2, 28);
        sViewsWithIds.put(R.id.tv_channel_number, 29);
        sViewsWithIds.put(R.id.tv_channel_name, 30);
        sViewsWithIds.put(R.id.tv_size, 31);
        sViewsWithIds.put(R.id.tv_source, 32);
        sViewsWithIds.put(R.id.tv_week, 33);
        sViewsWithIds.put(R.id.ll_line3, 34);
        sViewsWithIds.put(R.id.tv_next_program_time, 35);
        sViewsWithIds.put(R.id.tv_next_program_name, 36);
        sViewsWithIds.put(R.id.tv_date, 37);
        sViewsWithIds.put(R.id.ll_seekbar, 38);
        sViewsWithIds.put(R.id.curr_time, 39);
        sViewsWithIds.put(R.id.seekBar, 40);
        sViewsWithIds.put(R.id.total_time, 41);
        sViewsWithIds.put(R.id.tvTime, 42);
        sViewsWithIds.put(R.id.llLoadNetSpeedRightTop, 43);
        sViewsWithIds.put(R.id.tvLoadNetSpeedRightTop, 44);
        sViewsWithIds.put(R.id.loadNetSpeedSpin, 45);
        sViewsWithIds.put(R.id.tvNetSpeed, 46);
    }

    public ActivityLivePlayBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 47 is the slot count: the 46 slots in the table plus the root at 0. The count must stay
        // one above the highest slot index, so adding a view with an id means adding an entry and
        // raising this number.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 47, sIncludes, sViewsWithIds));
    }
    private ActivityLivePlayBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 0 means no observable fields. Each cast takes the slot from the table above; for
        // example, curr_time is slot 39, so bindings[39] becomes the parent's first argument,
        // currTime.
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[39]
            , (android.widget.ImageView) bindings[12]
            , (android.widget.ImageView) bindings[7]
            , (android.widget.FrameLayout) bindings[0]
            , (android.widget.LinearLayout) bindings[23]
            , (android.widget.LinearLayout) bindings[28]
            , (android.widget.LinearLayout) bindings[34]
            , (android.widget.LinearLayout) bindings[43]
            , (android.widget.LinearLayout) bindings[38]
            , (android.widget.ProgressBar) bindings[45]
            , (com.owen.tvrecyclerview.widget.TvRecyclerView) bindings[9]
            , (android.widget.LinearLayout) bindings[5]
            , (android.widget.LinearLayout) bindings[10]
            , (com.owen.tvrecyclerview.widget.TvRecyclerView) bindings[15]
            , (com.owen.tvrecyclerview.widget.TvRecyclerView) bindings[16]
            , (android.widget.LinearLayout) bindings[14]
            , (com.owen.tvrecyclerview.widget.TvRecyclerView) bindings[4]
            , (com.owen.tvrecyclerview.widget.TvRecyclerView) bindings[20]
            , (com.owen.tvrecyclerview.widget.TvRecyclerView) bindings[19]
            , (com.draradex.kotlin.core.player.MyVideoView) bindings[1]
            , (android.view.View) bindings[24]
            , (android.widget.SeekBar) bindings[40]
            , (android.widget.TextView) bindings[41]
            , (android.widget.TextView) bindings[11]
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[13]
            , (android.widget.TextView) bindings[8]
            , (android.widget.LinearLayout) bindings[21]
            , (com.draradex.kotlin.core.ui.widget.MarqueeTextView) bindings[30]
            , (android.widget.TextView) bindings[29]
            , (com.draradex.kotlin.core.ui.widget.MarqueeTextView) bindings[26]
            , (android.widget.TextView) bindings[25]
            , (android.widget.TextView) bindings[37]
            , (android.widget.LinearLayout) bindings[3]
            , (android.widget.TextView) bindings[44]
            , (android.widget.ImageView) bindings[22]
            , (android.widget.TextView) bindings[46]
            , (com.draradex.kotlin.core.ui.widget.MarqueeTextView) bindings[36]
            , (android.widget.TextView) bindings[35]
            , (android.widget.LinearLayout) bindings[18]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[31]
            , (android.widget.TextView) bindings[32]
            , (android.widget.TextView) bindings[27]
            , (android.widget.TextView) bindings[42]
            , (android.widget.TextView) bindings[33]
            , (android.widget.TextView) bindings[17]
            );
        // The root's layout tag is needed only to find this binding, so it is cleared here.
        // setRootTag then records this binding on the root so it can be looked up from the view
        // later.
        this.liveRoot.setTag(null);
        setRootTag(root);
        // Marks the binding dirty and requests a rebind, which ends in executeBindings clearing
        // the flag.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        // Every method that touches mDirtyFlags holds this binding's monitor while doing so.
        synchronized(this) {
                // 0x1 is the only bit this binding ever sets.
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
        // No observable fields are tracked (the constructor passes a count of 0), so this never
        // asks for a rebind.
        return false;
    }

    @Override
    public void executeBindings() {
        synchronized(this) {
            // Only clears the flag, because this layout has no expressions to write into the
            // views.
            mDirtyFlags = 0;
        }
    }

    /**
     * Starts with every bit set. The constructor's invalidateAll then narrows it to 0x1, and
     * executeBindings clears it to 0.
     */
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
