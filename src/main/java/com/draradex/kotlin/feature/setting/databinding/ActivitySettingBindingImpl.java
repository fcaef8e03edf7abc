/*
 * Builds the concrete binding for activity_setting by finding every view that has an id in a
 * single walk of the tree and passing those views to the ActivitySettingBinding constructor. The
 * static sViewsWithIds table gives each view id a slot in a 56-entry array, and slot 0 holds the
 * root LinearLayout. The class binds no variables or observed fields: setVariable accepts any id
 * and onFieldChange ignores changes. Its dirty-flag methods therefore track one value, which
 * invalidateAll sets, executeBindings clears and hasPendingBindings reads.
 */
package com.draradex.kotlin.feature.setting.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.owen.tvrecyclerview.widget.TvRecyclerView;
import com.draradex.kotlin.debug.R;

public class ActivitySettingBindingImpl extends ActivitySettingBinding {
    /**
     * A null value tells mapBindings there are no included layouts to bind.
     */
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps each R.id to its slot in boundViews; the ids use slots 1 to 55 and the root takes slot
     * 0, which is why 56 is passed to mapBindings.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    /**
     * Starts at -1, with all bits set, and invalidateAll resets it to 1 during construction; any
     * nonzero value means bindings are pending.
     */
    private long mDirtyFlags = -1;
    /**
     * Slot 0 of boundViews; it isn't listed in sViewsWithIds and has no public field.
     */
    private final LinearLayout rootLayout;

    static {
        // Slot numbers must match the indices that the private constructor reads back; for
        // example, llAbout is stored at 55 and read as boundViews[55].
        sViewsWithIds.put(R.id.mGridView, 1);
        sViewsWithIds.put(R.id.llApi, 2);
        sViewsWithIds.put(R.id.tvApi, 3);
        sViewsWithIds.put(R.id.llApiHistory, 4);
        sViewsWithIds.put(R.id.llApiLine, 5);
        sViewsWithIds.put(R.id.llHomeSettings, 6);
        sViewsWithIds.put(R.id.llPlayerSettings, 7);
        sViewsWithIds.put(R.id.llHomeApi, 8);
        sViewsWithIds.put(R.id.tvHomeApi, 9);
        sViewsWithIds.put(R.id.showPreview, 10);
        sViewsWithIds.put(R.id.showPreviewText, 11);
        sViewsWithIds.put(R.id.llHomeShow, 12);
        sViewsWithIds.put(R.id.tvHomeShow, 13);
        sViewsWithIds.put(R.id.llHomeRecStyle, 14);
        sViewsWithIds.put(R.id.tvHomeRecStyle, 15);
        sViewsWithIds.put(R.id.llScale, 16);
        sViewsWithIds.put(R.id.tvScaleType, 17);
        sViewsWithIds.put(R.id.llBackgroundPlay, 18);
        sViewsWithIds.put(R.id.tvBackgroundPlayType, 19);
        sViewsWithIds.put(R.id.llHomeRec, 20);
        sViewsWithIds.put(R.id.tvHomeRec, 21);
        sViewsWithIds.put(R.id.llHomeLive, 22);
        sViewsWithIds.put(R.id.tvHomeDefaultShow, 23);
        sViewsWithIds.put(R.id.llMediaSetting, 24);
        sViewsWithIds.put(R.id.tvMediaCodec, 25);
        sViewsWithIds.put(R.id.llVideoPurify, 26);
        sViewsWithIds.put(R.id.tvVideoPurifyText, 27);
        sViewsWithIds.put(R.id.llUpdateCheckSettings, 28);
        sViewsWithIds.put(R.id.llHomeNum, 29);
        sViewsWithIds.put(R.id.tvHomeNum, 30);
        sViewsWithIds.put(R.id.llUpdateCheckEnable, 31);
        sViewsWithIds.put(R.id.tvUpdateCheckEnable, 32);
        sViewsWithIds.put(R.id.llUpdateCheckStartup, 33);
        sViewsWithIds.put(R.id.tvUpdateCheckStartup, 34);
        sViewsWithIds.put(R.id.llUpdateCheckWifiOnly, 35);
        sViewsWithIds.put(R.id.tvUpdateCheckWifiOnly, 36);
        sViewsWithIds.put(R.id.llUpdateCheckInterval, 37);
        sViewsWithIds.put(R.id.tvUpdateCheckInterval, 38);
        sViewsWithIds.put(R.id.llSystemSettings, 39);
        sViewsWithIds.put(R.id.llLocale, 40);
        sViewsWithIds.put(R.id.tvLocale, 41);
        sViewsWithIds.put(R.id.llTheme, 42);
        sViewsWithIds.put(R.id.tvTheme, 43);
        sViewsWithIds.put(R.id.llWp, 44);
        sViewsWithIds.put(R.id.llCast, 45);
        sViewsWithIds.put(R.id.tvCastState, 46);
        sViewsWithIds.put(R.id.llSearchView, 47);
        sViewsWithIds.put(R.id.tvSearchView, 48);
        sViewsWithIds.put(R.id.showFastSearch, 49);
        sViewsWithIds.put(R.id.showFastSearchText, 50);
        sViewsWithIds.put(R.id.llBackup, 51);
        sViewsWithIds.put(R.id.llReset, 52);
        sViewsWithIds.put(R.id.llDns, 53);
        sViewsWithIds.put(R.id.tvDns, 54);
        sViewsWithIds.put(R.id.llAbout, 55);
    }

    @Override // androidx.databinding.ViewDataBinding
    public boolean onFieldChange(int localFieldId, Object obj, int fieldId) {
        // Returning false means no observed field change triggers a rebind.
        return false;
    }

    @Override // androidx.databinding.ViewDataBinding
    public boolean setVariable(int variableId, Object obj) {
        // Reports every variableId as handled without storing the value.
        return true;
    }

    public ActivitySettingBindingImpl(DataBindingComponent dataBindingComponent, View view) {
        // mapBindings walks the view tree once and returns the views placed at the slots that
        // sViewsWithIds gives them.
        this(dataBindingComponent, view, ViewDataBinding.mapBindings(dataBindingComponent, view, 56, sIncludes, sViewsWithIds));
    }

    private ActivitySettingBindingImpl(DataBindingComponent dataBindingComponent, View view, Object[] boundViews) {
        // Each index must match the slot of the id in the same parameter position; for example,
        // the llApi parameter gets slot 2, from R.id.llApi. A mismatch would either fail a cast or
        // wire the wrong view.
        super(dataBindingComponent, view, 0, (LinearLayout) boundViews[55], (LinearLayout) boundViews[2], (LinearLayout) boundViews[4], (LinearLayout) boundViews[5], (LinearLayout) boundViews[18], (LinearLayout) boundViews[51], (LinearLayout) boundViews[45], (LinearLayout) boundViews[53], (LinearLayout) boundViews[8], (LinearLayout) boundViews[22], (LinearLayout) boundViews[29], (LinearLayout) boundViews[20], (LinearLayout) boundViews[14], (LinearLayout) boundViews[6], (LinearLayout) boundViews[12], (LinearLayout) boundViews[40], (LinearLayout) boundViews[24], (LinearLayout) boundViews[7], (LinearLayout) boundViews[52], (LinearLayout) boundViews[16], (LinearLayout) boundViews[47], (LinearLayout) boundViews[39], (LinearLayout) boundViews[42], (LinearLayout) boundViews[31], (LinearLayout) boundViews[37], (LinearLayout) boundViews[28], (LinearLayout) boundViews[33], (LinearLayout) boundViews[35], (LinearLayout) boundViews[26], (LinearLayout) boundViews[44], (TvRecyclerView) boundViews[1], (LinearLayout) boundViews[49], (TextView) boundViews[50], (LinearLayout) boundViews[10], (TextView) boundViews[11], (TextView) boundViews[3], (TextView) boundViews[19], (TextView) boundViews[46], (TextView) boundViews[54], (TextView) boundViews[9], (TextView) boundViews[23], (TextView) boundViews[30], (TextView) boundViews[21], (TextView) boundViews[15], (TextView) boundViews[13], (TextView) boundViews[41], (TextView) boundViews[25], (TextView) boundViews[17], (TextView) boundViews[48], (TextView) boundViews[43], (TextView) boundViews[32], (TextView) boundViews[38], (TextView) boundViews[34], (TextView) boundViews[36], (TextView) boundViews[27]);
        this.rootLayout = (LinearLayout) boundViews[0];
        // Clears the root's layout tag, which the mapper checked before choosing this binding,
        // once the views are mapped; setRootTag then records this binding on the view.
        this.rootLayout.setTag(null);
        setRootTag(view);
        // Marks the binding dirty and schedules executeBindings.
        invalidateAll();
    }

    @Override // androidx.databinding.ViewDataBinding
    public void executeBindings() {
        synchronized (this) {
            // Nothing is bound, so executing only clears the pending flag, under the same lock
            // that invalidateAll and hasPendingBindings use.
            this.mDirtyFlags = 0;
        }
    }

    @Override // androidx.databinding.ViewDataBinding
    public boolean hasPendingBindings() {
        synchronized (this) {
            // True from construction until the first executeBindings call.
            return this.mDirtyFlags != 0;
        }
    }

    @Override // androidx.databinding.ViewDataBinding
    public void invalidateAll() {
        synchronized (this) {
            // Assigns 1 instead of ORing a bit, because only one flag is tracked.
            this.mDirtyFlags = 1;
        }
        // Runs outside the lock; requestRebind asks the framework to run executeBindings later.
        requestRebind();
    }
}
