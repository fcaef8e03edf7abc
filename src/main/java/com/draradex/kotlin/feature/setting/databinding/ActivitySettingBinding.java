/*
 * Holds typed references to the views of the activity_setting layout, along with static factories
 * that inflate or bind that layout into a binding object. Each factory without a component
 * argument forwards to a deprecated twin with DataBindingUtil.getDefaultComponent(), and the twins
 * call ViewDataBinding.bind or inflateInternal with R.layout.activity_setting. The abstract class
 * has no binding logic of its own: ActivitySettingBindingImpl locates the views and hands them to
 * the constructor. The constructor stores them in public final fields, and callers read those
 * fields directly.
 */
package com.draradex.kotlin.feature.setting.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.owen.tvrecyclerview.widget.TvRecyclerView;
import com.draradex.kotlin.debug.R;

/**
 * The casts in the factories rely on the registered mapper returning ActivitySettingBindingImpl
 * for R.layout.activity_setting.
 */
public abstract class ActivitySettingBinding extends ViewDataBinding {
    /**
     * Fields with the ll prefix hold LinearLayout views and fields with the tv prefix hold
     * TextView views; the constructor assigns each one once.
     */
    public final LinearLayout llAbout;
    public final LinearLayout llApi;
    public final LinearLayout llApiHistory;
    public final LinearLayout llApiLine;
    public final LinearLayout llBackgroundPlay;
    public final LinearLayout llBackup;
    public final LinearLayout llCast;
    public final LinearLayout llDns;
    public final LinearLayout llHomeApi;
    public final LinearLayout llHomeLive;
    public final LinearLayout llHomeNum;
    public final LinearLayout llHomeRec;
    public final LinearLayout llHomeRecStyle;
    public final LinearLayout llHomeSettings;
    public final LinearLayout llHomeShow;
    public final LinearLayout llLocale;
    public final LinearLayout llMediaSetting;
    public final LinearLayout llPlayerSettings;
    public final LinearLayout llReset;
    public final LinearLayout llScale;
    public final LinearLayout llSearchView;
    public final LinearLayout llSystemSettings;
    public final LinearLayout llTheme;
    public final LinearLayout llUpdateCheckEnable;
    public final LinearLayout llUpdateCheckInterval;
    public final LinearLayout llUpdateCheckSettings;
    public final LinearLayout llUpdateCheckStartup;
    public final LinearLayout llUpdateCheckWifiOnly;
    public final LinearLayout llVideoPurify;
    public final LinearLayout llWp;
    /**
     * The only TvRecyclerView here; ActivitySettingBindingImpl takes it from bound-view slot 1.
     */
    public final TvRecyclerView mGridView;
    /**
     * showFastSearch and showPreview are LinearLayout views outside the ll naming, and each is
     * followed by a TextView field whose name ends in Text.
     */
    public final LinearLayout showFastSearch;
    public final TextView showFastSearchText;
    public final LinearLayout showPreview;
    public final TextView showPreviewText;
    public final TextView tvApi;
    public final TextView tvBackgroundPlayType;
    public final TextView tvCastState;
    public final TextView tvDns;
    public final TextView tvHomeApi;
    public final TextView tvHomeDefaultShow;
    public final TextView tvHomeNum;
    public final TextView tvHomeRec;
    public final TextView tvHomeRecStyle;
    public final TextView tvHomeShow;
    public final TextView tvLocale;
    public final TextView tvMediaCodec;
    public final TextView tvScaleType;
    public final TextView tvSearchView;
    public final TextView tvTheme;
    public final TextView tvUpdateCheckEnable;
    public final TextView tvUpdateCheckInterval;
    public final TextView tvUpdateCheckStartup;
    public final TextView tvUpdateCheckWifiOnly;
    public final TextView tvVideoPurifyText;

    @Deprecated
    public static ActivitySettingBinding bind(View view, Object obj) {
        return (ActivitySettingBinding) ViewDataBinding.bind(obj, view, R.layout.activity_setting);
    }

    @Deprecated
    public static ActivitySettingBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean attachToParent, Object obj) {
        return (ActivitySettingBinding) ViewDataBinding.inflateInternal(layoutInflater, R.layout.activity_setting, viewGroup, attachToParent, obj);
    }

    /**
     * Binds a view that is already inflated, using the process-wide default component, which stays
     * null unless DataBindingUtil.setDefaultComponent was called.
     */
    public static ActivitySettingBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static ActivitySettingBinding inflate(LayoutInflater layoutInflater, Object obj) {
        return (ActivitySettingBinding) ViewDataBinding.inflateInternal(layoutInflater, R.layout.activity_setting, null, false, obj);
    }

    /**
     * Forwards to the two-argument deprecated inflate, supplying the default component.
     */
    public static ActivitySettingBinding inflate(LayoutInflater layoutInflater) {
        return inflate(layoutInflater, DataBindingUtil.getDefaultComponent());
    }

    /**
     * Forwards to the four-argument deprecated inflate, supplying the default component and
     * keeping viewGroup and attachToParent as given.
     */
    public static ActivitySettingBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean attachToParent) {
        return inflate(layoutInflater, viewGroup, attachToParent, DataBindingUtil.getDefaultComponent());
    }

    /**
     * Parameters are in alphabetical order by field name, not in layout order, and
     * ActivitySettingBindingImpl passes views in that same order, so any reordering here must be
     * matched there; for example, llAbout comes first but is read from slot 55. The int argument
     * goes to ViewDataBinding as its count of observed local fields, and the subclass passes 0.
     */
    public ActivitySettingBinding(Object obj, View view, int i, LinearLayout llAbout, LinearLayout llApi, LinearLayout llApiHistory, LinearLayout llApiLine, LinearLayout llBackgroundPlay, LinearLayout llBackup, LinearLayout llCast, LinearLayout llDns, LinearLayout llHomeApi, LinearLayout llHomeLive, LinearLayout llHomeNum, LinearLayout llHomeRec, LinearLayout llHomeRecStyle, LinearLayout llHomeSettings, LinearLayout llHomeShow, LinearLayout llLocale, LinearLayout llMediaSetting, LinearLayout llPlayerSettings, LinearLayout llReset, LinearLayout llScale, LinearLayout llSearchView, LinearLayout llSystemSettings, LinearLayout llTheme, LinearLayout llUpdateCheckEnable, LinearLayout llUpdateCheckInterval, LinearLayout llUpdateCheckSettings, LinearLayout llUpdateCheckStartup, LinearLayout llUpdateCheckWifiOnly, LinearLayout llVideoPurify, LinearLayout llWp, TvRecyclerView mGridView, LinearLayout showFastSearch, TextView showFastSearchText, LinearLayout showPreview, TextView showPreviewText, TextView tvApi, TextView tvBackgroundPlayType, TextView tvCastState, TextView tvDns, TextView tvHomeApi, TextView tvHomeDefaultShow, TextView tvHomeNum, TextView tvHomeRec, TextView tvHomeRecStyle, TextView tvHomeShow, TextView tvLocale, TextView tvMediaCodec, TextView tvScaleType, TextView tvSearchView, TextView tvTheme, TextView tvUpdateCheckEnable, TextView tvUpdateCheckInterval, TextView tvUpdateCheckStartup, TextView tvUpdateCheckWifiOnly, TextView tvVideoPurifyText) {
        super(obj, view, i);
        // Each view is stored exactly as passed, so a null entry stays null until a caller
        // dereferences the field.
        this.llAbout = llAbout;
        this.llApi = llApi;
        this.llApiHistory = llApiHistory;
        this.llApiLine = llApiLine;
        this.llBackgroundPlay = llBackgroundPlay;
        this.llBackup = llBackup;
        this.llCast = llCast;
        this.llDns = llDns;
        this.llHomeApi = llHomeApi;
        this.llHomeLive = llHomeLive;
        this.llHomeNum = llHomeNum;
        this.llHomeRec = llHomeRec;
        this.llHomeRecStyle = llHomeRecStyle;
        this.llHomeSettings = llHomeSettings;
        this.llHomeShow = llHomeShow;
        this.llLocale = llLocale;
        this.llMediaSetting = llMediaSetting;
        this.llPlayerSettings = llPlayerSettings;
        this.llReset = llReset;
        this.llScale = llScale;
        this.llSearchView = llSearchView;
        this.llSystemSettings = llSystemSettings;
        this.llTheme = llTheme;
        this.llUpdateCheckEnable = llUpdateCheckEnable;
        this.llUpdateCheckInterval = llUpdateCheckInterval;
        this.llUpdateCheckSettings = llUpdateCheckSettings;
        this.llUpdateCheckStartup = llUpdateCheckStartup;
        this.llUpdateCheckWifiOnly = llUpdateCheckWifiOnly;
        this.llVideoPurify = llVideoPurify;
        this.llWp = llWp;
        this.mGridView = mGridView;
        this.showFastSearch = showFastSearch;
        this.showFastSearchText = showFastSearchText;
        this.showPreview = showPreview;
        this.showPreviewText = showPreviewText;
        this.tvApi = tvApi;
        this.tvBackgroundPlayType = tvBackgroundPlayType;
        this.tvCastState = tvCastState;
        this.tvDns = tvDns;
        this.tvHomeApi = tvHomeApi;
        this.tvHomeDefaultShow = tvHomeDefaultShow;
        this.tvHomeNum = tvHomeNum;
        this.tvHomeRec = tvHomeRec;
        this.tvHomeRecStyle = tvHomeRecStyle;
        this.tvHomeShow = tvHomeShow;
        this.tvLocale = tvLocale;
        this.tvMediaCodec = tvMediaCodec;
        this.tvScaleType = tvScaleType;
        this.tvSearchView = tvSearchView;
        this.tvTheme = tvTheme;
        this.tvUpdateCheckEnable = tvUpdateCheckEnable;
        this.tvUpdateCheckInterval = tvUpdateCheckInterval;
        this.tvUpdateCheckStartup = tvUpdateCheckStartup;
        this.tvUpdateCheckWifiOnly = tvUpdateCheckWifiOnly;
        this.tvVideoPurifyText = tvVideoPurifyText;
    }
}
