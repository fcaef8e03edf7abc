/*
 * Gives typed access to the four id-bearing views of the collect screen layout, plus static
 * factories. The inflate overloads build the binding from the activity_collect layout, and bind
 * attaches one to an already inflated view. Every path without a component argument passes
 * DataBindingUtil's default component to its deprecated counterpart.
 */
package com.draradex.kotlin.feature.collect.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.owen.tvrecyclerview.widget.TvRecyclerView;
import com.draradex.kotlin.debug.R;

public abstract class ActivityCollectBinding extends ViewDataBinding {
  /**
   * The view fields are final and are set once in the constructor from the views found in the
   * layout.
   */
  public final TvRecyclerView mGridView;

  public final ImageView tvClear;

  public final TextView tvDelTip;

  public final ImageView tvDelete;

  /**
   * _localFieldCount is the number of observable fields the binding tracks, and the subclass
   * passes 0.
   */
  public ActivityCollectBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TvRecyclerView mGridView, ImageView tvClear, TextView tvDelTip, ImageView tvDelete) {
    super(_bindingComponent, _root, _localFieldCount);
    this.mGridView = mGridView;
    this.tvClear = tvClear;
    this.tvDelTip = tvDelTip;
    this.tvDelete = tvDelete;
  }

  public static ActivityCollectBinding inflate(LayoutInflater inflater,
      ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityCollectBinding inflate(LayoutInflater inflater,
      ViewGroup root, boolean attachToRoot, Object component) {
    // root and attachToRoot behave as in LayoutInflater.inflate, and R.layout.activity_collect
    // fixes which layout is built.
    return ViewDataBinding.<ActivityCollectBinding>inflateInternal(inflater, R.layout.activity_collect, root, attachToRoot, component);
  }

  public static ActivityCollectBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityCollectBinding inflate(LayoutInflater inflater,
      Object component) {
    // With a null root and no attach, the inflated view stands alone and is not added to any
    // parent.
    return ViewDataBinding.<ActivityCollectBinding>inflateInternal(inflater, R.layout.activity_collect, null, false, component);
  }

  public static ActivityCollectBinding bind(View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityCollectBinding bind(View view, Object component) {
    // Goes through the registered mappers, so the view must carry the layout/activity_collect_0
    // tag or binding fails with an exception.
    return (ActivityCollectBinding)bind(component, view, R.layout.activity_collect);
  }
}
