/*
 * Declares the binding type for the fragment_play layout, which carries the same five views as
 * activity_play: danmaku view, video view, error image, tip text and loading bar, each a final
 * field set by the constructor. Its static inflate() and bind() helpers differ from the activity
 * version only in the layout id they pass to ViewDataBinding. The overloads that lack a component
 * use DataBindingUtil.getDefaultComponent().
 */
package com.draradex.kotlin.feature.play.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;

import com.draradex.kotlin.core.player.MyVideoView;

public abstract class FragmentPlayBinding extends androidx.databinding.ViewDataBinding {
  public final master.flame.danmaku.ui.widget.DanmakuView danmaku;

  public final MyVideoView mVideoView;

  public final android.widget.ImageView playLoadError;

  public final android.widget.TextView playLoadTip;

  public final android.widget.ProgressBar playLoading;

  public FragmentPlayBinding(Object _bindingComponent, View _root, int _localFieldCount,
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
   * Inflates fragment_play into root, and the view joins root only when attachToRoot is true.
   */
  public static FragmentPlayBinding inflate(LayoutInflater inflater,
      ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
  }

  @SuppressWarnings("unchecked")
  @Deprecated
  public static FragmentPlayBinding inflate(LayoutInflater inflater,
      ViewGroup root, boolean attachToRoot, Object component) {
    return (FragmentPlayBinding)androidx.databinding.ViewDataBinding.inflateInternal(inflater, com.draradex.kotlin.debug.R.layout.fragment_play, root, attachToRoot, component);
  }

  @SuppressWarnings("unchecked")
  @Deprecated
  public static FragmentPlayBinding bind(View view, Object component) {
    return (FragmentPlayBinding)androidx.databinding.ViewDataBinding.bind(component, view, com.draradex.kotlin.debug.R.layout.fragment_play);
  }

  /**
   * Passes a null parent and false, so the result stands alone and keeps no parent layout params.
   */
  public static FragmentPlayBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @SuppressWarnings("unchecked")
  @Deprecated
  public static FragmentPlayBinding inflate(LayoutInflater inflater,
      Object component) {
    return (FragmentPlayBinding)androidx.databinding.ViewDataBinding.inflateInternal(inflater, com.draradex.kotlin.debug.R.layout.fragment_play, null, false, component);
  }

  /**
   * The view must have been inflated from fragment_play, since the mapper accepts only the
   * layout/fragment_play_0 tag and throws otherwise.
   */
  public static FragmentPlayBinding bind(View view) {
    return FragmentPlayBinding.bind(view, DataBindingUtil.getDefaultComponent());
  }
}
