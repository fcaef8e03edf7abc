/*
 * Holds typed references to the QR-code image, root frame and address text of the activity_push
 * layout, and offers static entry points that either inflate that layout or attach to a view
 * already inflated from it. Each inflate and bind overload without a component argument fetches
 * DataBindingUtil's default component and passes it to the matching overload that takes one. So
 * every path ends in ViewDataBinding's inflateInternal or bind with R.layout.activity_push.
 */
package com.draradex.kotlin.feature.push.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.draradex.kotlin.debug.R;

public abstract class ActivityPushBinding extends ViewDataBinding {
  @NonNull
  public final ImageView ivQRCode;

  @NonNull
  public final FrameLayout rootLayout;

  @NonNull
  public final TextView tvAddress;

  /**
   * The superclass records the component, root and local field count; this constructor then stores
   * the three views, which callers such as the Impl subclass have already found in the layout.
   */
  public ActivityPushBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView ivQRCode, FrameLayout rootLayout, TextView tvAddress) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ivQRCode = ivQRCode;
    this.rootLayout = rootLayout;
    this.tvAddress = tvAddress;
  }

  @NonNull
  public static ActivityPushBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityPushBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // When attachToRoot is true the inflated layout is added to root; the type argument types the
    // returned binding as ActivityPushBinding.
    return ViewDataBinding.<ActivityPushBinding>inflateInternal(inflater, R.layout.activity_push, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityPushBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityPushBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // With a null parent and false, the inflated layout is not attached to any parent.
    return ViewDataBinding.<ActivityPushBinding>inflateInternal(inflater, R.layout.activity_push, null, false, component);
  }

  public static ActivityPushBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityPushBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast succeeds only if the binding built for the view's layout is an ActivityPushBinding;
    // any other binding throws ClassCastException.
    return (ActivityPushBinding)bind(component, view, R.layout.activity_push);
  }
}
