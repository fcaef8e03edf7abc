/*
 * Declares the binding for the activity_drive layout. It holds final references to the layout's
 * three buttons, grid, container and title text; the constructor sets them once and they never
 * change. Callers get an instance either by inflating the layout or by binding a view already
 * inflated from it. The shorter overloads pass DataBindingUtil's default component to the
 * deprecated ones, which hand off to ViewDataBinding. The concrete view lookup lives in
 * ActivityDriveBindingImpl.
 */
package com.draradex.kotlin.feature.drive.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.owen.tvrecyclerview.widget.TvRecyclerView;
import com.draradex.kotlin.debug.R;

public abstract class ActivityDriveBinding extends ViewDataBinding {
  @NonNull
  public final ImageButton btnAddServer;

  @NonNull
  public final ImageButton btnRemoveServer;

  @NonNull
  public final ImageButton btnSort;

  @NonNull
  public final TvRecyclerView mGridView;

  @NonNull
  public final LinearLayout mLayout;

  @NonNull
  public final TextView textView;

  /**
   * _localFieldCount is the number of observable fields the subclass watches. The views arrive
   * already resolved from the inflated hierarchy.
   */
  @SuppressWarnings("deprecation")
  public ActivityDriveBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageButton btnAddServer, ImageButton btnRemoveServer, ImageButton btnSort,
      TvRecyclerView mGridView, LinearLayout mLayout, TextView textView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnAddServer = btnAddServer;
    this.btnRemoveServer = btnRemoveServer;
    this.btnSort = btnSort;
    this.mGridView = mGridView;
    this.mLayout = mLayout;
    this.textView = textView;
  }

  @NonNull
  public static ActivityDriveBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityDriveBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent is given and attachToRoot is false, so the root is not attached anywhere and the
    // caller must add it.
    return ViewDataBinding.<ActivityDriveBinding>inflateInternal(inflater, R.layout.activity_drive, null, false, component);
  }

  @NonNull
  public static ActivityDriveBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityDriveBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ActivityDriveBinding>inflateInternal(inflater, R.layout.activity_drive, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityDriveBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityDriveBinding bind(@NonNull View view, @Nullable Object component) {
    // The view must have been inflated from activity_drive. The cast relies on the mapper
    // returning this layout's binding for it.
    return (ActivityDriveBinding)bind(component, view, R.layout.activity_drive);
  }
}
