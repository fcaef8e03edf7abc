/*
 * Abstract binding for the activity_history layout that exposes its seven id-bearing views as
 * public final fields, set once by the constructor. The static inflate and bind methods build or
 * attach a binding for that layout. Overloads without a component argument pass DataBindingUtil's
 * default component to the deprecated overloads that take one. Inflation goes through
 * ViewDataBinding.inflateInternal, and bind goes through the data-binding mapper, which checks the
 * root view's tag.
 */
package com.draradex.kotlin.feature.history.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.owen.tvrecyclerview.widget.TvRecyclerView;
import com.draradex.kotlin.debug.R;

public abstract class ActivityHistoryBinding extends ViewDataBinding {
  public final ImageView ivRefreshIcon;

  public final TvRecyclerView mGridView;

  public final LinearLayout tvCheckUpdate;

  public final TextView tvCheckUpdateText;

  public final ImageView tvClear;

  public final TextView tvDelTip;

  public final ImageView tvDelete;

  /**
   * _localFieldCount sizes the superclass's table of observed fields; the subclass passes 0.
   */
  public ActivityHistoryBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView ivRefreshIcon, TvRecyclerView mGridView, LinearLayout tvCheckUpdate,
      TextView tvCheckUpdateText, ImageView tvClear, TextView tvDelTip, ImageView tvDelete) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ivRefreshIcon = ivRefreshIcon;
    this.mGridView = mGridView;
    this.tvCheckUpdate = tvCheckUpdate;
    this.tvCheckUpdateText = tvCheckUpdateText;
    this.tvClear = tvClear;
    this.tvDelTip = tvDelTip;
    this.tvDelete = tvDelete;
  }

  public static ActivityHistoryBinding inflate(LayoutInflater inflater,
      ViewGroup root, boolean attachToRoot) {
    // Same as the four-argument form, using the default binding component.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityHistoryBinding inflate(LayoutInflater inflater,
      ViewGroup root, boolean attachToRoot, Object component) {
    // attachToRoot decides whether the inflated layout is added to root; root may also be used
    // only for layout parameters.
    return ViewDataBinding.<ActivityHistoryBinding>inflateInternal(inflater, R.layout.activity_history, root, attachToRoot, component);
  }

  public static ActivityHistoryBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityHistoryBinding inflate(LayoutInflater inflater,
      Object component) {
    // Inflates with no parent and without attaching, so the caller must add the root view to a
    // hierarchy.
    return ViewDataBinding.<ActivityHistoryBinding>inflateInternal(inflater, R.layout.activity_history, null, false, component);
  }

  public static ActivityHistoryBinding bind(View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityHistoryBinding bind(View view, Object component) {
    // The mapper throws if the view has no tag or the wrong tag for activity_history, so the cast
    // only sees an ActivityHistoryBindingImpl.
    return (ActivityHistoryBinding)bind(component, view, R.layout.activity_history);
  }
}
