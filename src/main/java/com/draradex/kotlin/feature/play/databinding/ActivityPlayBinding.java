/*
 * Declares the binding type for the activity_play layout and exposes its five child views (danmaku
 * view, video view, error image, tip text and loading bar) as final fields set once by the
 * constructor. The static inflate() and bind() helpers pass the layout id to ViewDataBinding,
 * which hands the view to a registered mapper that creates the concrete ActivityPlayBindingImpl.
 * Overloads without a component argument supply DataBindingUtil.getDefaultComponent().
 */
package com.draradex.kotlin.feature.play.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;

import com.draradex.kotlin.core.player.MyVideoView;

public abstract class ActivityPlayBinding extends androidx.databinding.ViewDataBinding {
  public final master.flame.danmaku.ui.widget.DanmakuView danmaku;

  public final MyVideoView mVideoView;

  public final android.widget.ImageView playLoadError;

  public final android.widget.TextView playLoadTip;

  public final android.widget.ProgressBar playLoading;

  public ActivityPlayBinding(Object _bindingComponent, View _root, int _localFieldCount,
      master.flame.danmaku.ui.widget.DanmakuView danmaku, MyVideoView mVideoView,
      android.widget.ImageView playLoadError, android.widget.TextView playLoadTip,
      android.widget.ProgressBar playLoading) {
    super(_bindingComponent, _root, _localFieldCount);
    this.danmaku = danmaku;
    this.mVideoView = mVideoView;
    this.playLoadError = playLoadError;
    this.playLoadTip = playLoadTip;
    this.playLoading = playLoading;
  }

  /**
   * Inflates activity_play into root, attaching it only when attachToRoot is true.
   */
  public static ActivityPlayBinding inflate(LayoutInflater inflater,
      ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
  }

  @SuppressWarnings("unchecked")
  @Deprecated
  public static ActivityPlayBinding inflate(LayoutInflater inflater,
      ViewGroup root, boolean attachToRoot, Object component) {
    return (ActivityPlayBinding)androidx.databinding.ViewDataBinding.inflateInternal(inflater, com.draradex.kotlin.debug.R.layout.activity_play, root, attachToRoot, component);
  }

  @SuppressWarnings("unchecked")
  @Deprecated
  public static ActivityPlayBinding bind(View view, Object component) {
    return (ActivityPlayBinding)androidx.databinding.ViewDataBinding.bind(component, view, com.draradex.kotlin.debug.R.layout.activity_play);
  }

  /**
   * Inflates with no parent and without attaching, so layout params from a parent are not applied.
   */
  public static ActivityPlayBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @SuppressWarnings("unchecked")
  @Deprecated
  public static ActivityPlayBinding inflate(LayoutInflater inflater,
      Object component) {
    return (ActivityPlayBinding)androidx.databinding.ViewDataBinding.inflateInternal(inflater, com.draradex.kotlin.debug.R.layout.activity_play, null, false, component);
  }

  /**
   * Wraps an already inflated activity_play view, which must carry the layout/activity_play_0 tag
   * or the mapper throws.
   */
  public static ActivityPlayBinding bind(View view) {
    return ActivityPlayBinding.bind(view, DataBindingUtil.getDefaultComponent());
  }
}
