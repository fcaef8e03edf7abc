/*
 * Declares the typed view references of the activity_home layout and the static factories that
 * create or attach its binding. A subclass must pass every view to the constructor, which stores
 * each in a final field, so all references are fixed once construction ends. The inflate overloads
 * go through ViewDataBinding.inflateInternal with the activity_home layout id. The bind overloads
 * go through ViewDataBinding.bind with that layout id. The shorter overloads fill in
 * DataBindingUtil.getDefaultComponent() and delegate to the deprecated ones that take the
 * component explicitly.
 */
package com.draradex.kotlin.feature.home.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

public abstract class ActivityHomeBinding extends ViewDataBinding {

    @NonNull
    public final LinearLayout contentLayout;
    @NonNull
    public final android.widget.ImageView hmHistoryIcon;
    @NonNull
    public final com.owen.tvrecyclerview.widget.TvRecyclerView mGridViewCategory;
    @NonNull
    public final android.widget.FrameLayout mPageContainer;
    @NonNull
    public final LinearLayout topLayout;
    @NonNull
    public final android.widget.TextView tvDate;
    @NonNull
    public final android.widget.FrameLayout tvDrive;
    @NonNull
    public final android.widget.FrameLayout tvFavorite;
    @NonNull
    public final android.widget.FrameLayout tvFind;
    @NonNull
    public final android.widget.FrameLayout tvHistory;
    @NonNull
    public final android.widget.TextView tvHistoryBadge;
    @NonNull
    public final android.widget.FrameLayout tvLive;
    @NonNull
    public final android.widget.ImageView tvMenu;
    @NonNull
    public final android.widget.TextView tvName;
    @NonNull
    public final android.widget.FrameLayout tvPush;
    @NonNull
    public final android.widget.ImageView tvWifi;

    /**
     * Parameter order must match the casts in the subclass, which pulls each view from a fixed
     * slot of its bindings array; swapping two arguments of the same type would compile but wire
     * the wrong views.
     */
    public ActivityHomeBinding(Object _bindingComponent, View _root, int _localFieldCount,
            LinearLayout contentLayout,
            android.widget.ImageView hmHistoryIcon,
            com.owen.tvrecyclerview.widget.TvRecyclerView mGridViewCategory,
            android.widget.FrameLayout mPageContainer,
            LinearLayout topLayout,
            android.widget.TextView tvDate,
            android.widget.FrameLayout tvDrive,
            android.widget.FrameLayout tvFavorite,
            android.widget.FrameLayout tvFind,
            android.widget.FrameLayout tvHistory,
            android.widget.TextView tvHistoryBadge,
            android.widget.FrameLayout tvLive,
            android.widget.ImageView tvMenu,
            android.widget.TextView tvName,
            android.widget.FrameLayout tvPush,
            android.widget.ImageView tvWifi) {
        // _localFieldCount is handed to ViewDataBinding unchanged; the subclass passes 0 because
        // it observes no fields.
        super(_bindingComponent, _root, _localFieldCount);
        this.contentLayout = contentLayout;
        this.hmHistoryIcon = hmHistoryIcon;
        this.mGridViewCategory = mGridViewCategory;
        this.mPageContainer = mPageContainer;
        this.topLayout = topLayout;
        this.tvDate = tvDate;
        this.tvDrive = tvDrive;
        this.tvFavorite = tvFavorite;
        this.tvFind = tvFind;
        this.tvHistory = tvHistory;
        this.tvHistoryBadge = tvHistoryBadge;
        this.tvLive = tvLive;
        this.tvMenu = tvMenu;
        this.tvName = tvName;
        this.tvPush = tvPush;
        this.tvWifi = tvWifi;
    }

    @NonNull
    public static ActivityHomeBinding inflate(@NonNull LayoutInflater inflater) {
        // Convenience overload that supplies the default component and inflates with no parent.
        return inflate(inflater, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static ActivityHomeBinding inflate(@NonNull LayoutInflater inflater, Object component) {
        // The layout is inflated with a null parent and attachToRoot false, so the returned root
        // is not attached to any view group.
        return (ActivityHomeBinding) androidx.databinding.ViewDataBinding.inflateInternal(
                inflater, com.draradex.kotlin.debug.R.layout.activity_home, null, false, component);
    }

    @NonNull
    public static ActivityHomeBinding inflate(@NonNull LayoutInflater inflater,
            @NonNull android.view.ViewGroup root, boolean attachToRoot) {
        // Same default-component shortcut as above, but keeps the caller's parent and attach
        // choice.
        return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static ActivityHomeBinding inflate(@NonNull LayoutInflater inflater,
            @NonNull android.view.ViewGroup root, boolean attachToRoot, Object component) {
        // With attachToRoot true the inflated root is added to the given parent; with false the
        // parent is used only during inflation.
        return (ActivityHomeBinding) androidx.databinding.ViewDataBinding.inflateInternal(
                inflater, com.draradex.kotlin.debug.R.layout.activity_home, root, attachToRoot, component);
    }

    /**
     * Binds an already-inflated view instead of inflating a new one.
     */
    public static ActivityHomeBinding bind(@NonNull View view) {
        return bind(view, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static ActivityHomeBinding bind(@NonNull View view, Object component) {
        // The view must carry the layout tag the mapper expects, "layout/activity_home_0", or the
        // mapper throws; the result is cast to this type.
        return (ActivityHomeBinding) androidx.databinding.ViewDataBinding.bind(
                component, view, com.draradex.kotlin.debug.R.layout.activity_home);
    }
}
