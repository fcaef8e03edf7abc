/*
 * Declares typed references to the live-play screen's views, plus the static factories that create
 * them. A subclass finds each view and passes it to the constructor, which stores it in a public
 * final field; callers then use these fields instead of searching by id. Every inflate overload
 * calls ViewDataBinding.inflateInternal with R.layout.activity_live_play and differs only in
 * parent, attach flag and binding component. bind() wraps an already inflated view, and the mapper
 * checks that its root carries this layout's tag.
 */
package com.draradex.kotlin.feature.live.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.owen.tvrecyclerview.widget.TvRecyclerView;
import com.draradex.kotlin.core.player.MyVideoView;
import com.draradex.kotlin.core.ui.widget.MarqueeTextView;
import com.draradex.kotlin.debug.R;

public abstract class ActivityLivePlayBinding extends ViewDataBinding {
  @NonNull
  public final TextView currTime;

  @NonNull
  public final ImageView ivArrow;

  @NonNull
  public final ImageView ivArrow2;

  /**
   * The layout's root; the implementation fills it from binding slot 0.
   */
  @NonNull
  public final FrameLayout liveRoot;

  @NonNull
  public final LinearLayout llLine1;

  @NonNull
  public final LinearLayout llLine2;

  @NonNull
  public final LinearLayout llLine3;

  @NonNull
  public final LinearLayout llLoadNetSpeedRightTop;

  @NonNull
  public final LinearLayout llSeekbar;

  @NonNull
  public final ProgressBar loadNetSpeedSpin;

  /**
   * Several lists use TvRecyclerView from the com.owen.tvrecyclerview library instead of the
   * platform list class.
   */
  @NonNull
  public final TvRecyclerView mChannelGridView;

  @NonNull
  public final LinearLayout mDivLeft;

  @NonNull
  public final LinearLayout mDivRight;

  @NonNull
  public final TvRecyclerView mEpgDateGridView;

  @NonNull
  public final TvRecyclerView mEpgInfoGridView;

  @NonNull
  public final LinearLayout mGroupEPG;

  @NonNull
  public final TvRecyclerView mGroupGridView;

  @NonNull
  public final TvRecyclerView mSettingGroupView;

  @NonNull
  public final TvRecyclerView mSettingItemView;

  /**
   * The player view is the module's own MyVideoView type, so code using this field can call its
   * player methods without a cast.
   */
  @NonNull
  public final MyVideoView mVideoView;

  /**
   * Declared as a plain View, so only View methods are available on this field without a cast.
   */
  @NonNull
  public final View redLine;

  @NonNull
  public final SeekBar seekBar;

  @NonNull
  public final TextView totalTime;

  @NonNull
  public final TextView tvArrow;

  @NonNull
  public final TextView tvArrow0;

  @NonNull
  public final TextView tvArrow2;

  @NonNull
  public final TextView tvArrow3;

  @NonNull
  public final LinearLayout tvBottomLayout;

  /**
   * The channel and program names use MarqueeTextView, unlike the plain TextViews around them.
   */
  @NonNull
  public final MarqueeTextView tvChannelName;

  @NonNull
  public final TextView tvChannelNumber;

  @NonNull
  public final MarqueeTextView tvCurrentProgramName;

  @NonNull
  public final TextView tvCurrentProgramTime;

  @NonNull
  public final TextView tvDate;

  @NonNull
  public final LinearLayout tvLeftChannelListLayout;

  @NonNull
  public final TextView tvLoadNetSpeedRightTop;

  @NonNull
  public final ImageView tvLogo;

  @NonNull
  public final TextView tvNetSpeed;

  @NonNull
  public final MarqueeTextView tvNextProgramName;

  @NonNull
  public final TextView tvNextProgramTime;

  @NonNull
  public final LinearLayout tvRightSettingLayout;

  @NonNull
  public final TextView tvSelectedChannel;

  @NonNull
  public final TextView tvSize;

  @NonNull
  public final TextView tvSource;

  @NonNull
  public final TextView tvSysTime;

  @NonNull
  public final TextView tvTime;

  @NonNull
  public final TextView tvWeek;

  @NonNull
  public final TextView txtNoEpg;

  /**
   * The argument order must match the subclass's super call exactly. Many parameters share a type
   * such as TextView or LinearLayout, so a swapped pair still compiles and binds the wrong view to
   * a field.
   */
  public ActivityLivePlayBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView currTime, ImageView ivArrow, ImageView ivArrow2, FrameLayout liveRoot,
      LinearLayout llLine1, LinearLayout llLine2, LinearLayout llLine3,
      LinearLayout llLoadNetSpeedRightTop, LinearLayout llSeekbar, ProgressBar loadNetSpeedSpin,
      TvRecyclerView mChannelGridView, LinearLayout mDivLeft, LinearLayout mDivRight,
      TvRecyclerView mEpgDateGridView, TvRecyclerView mEpgInfoGridView, LinearLayout mGroupEPG,
      TvRecyclerView mGroupGridView, TvRecyclerView mSettingGroupView,
      TvRecyclerView mSettingItemView, MyVideoView mVideoView, View redLine, SeekBar seekBar,
      TextView totalTime, TextView tvArrow, TextView tvArrow0, TextView tvArrow2, TextView tvArrow3,
      LinearLayout tvBottomLayout, MarqueeTextView tvChannelName, TextView tvChannelNumber,
      MarqueeTextView tvCurrentProgramName, TextView tvCurrentProgramTime, TextView tvDate,
      LinearLayout tvLeftChannelListLayout, TextView tvLoadNetSpeedRightTop, ImageView tvLogo,
      TextView tvNetSpeed, MarqueeTextView tvNextProgramName, TextView tvNextProgramTime,
      LinearLayout tvRightSettingLayout, TextView tvSelectedChannel, TextView tvSize,
      TextView tvSource, TextView tvSysTime, TextView tvTime, TextView tvWeek,
      TextView txtNoEpg) {
    // _localFieldCount is the number of observable fields this binding tracks; the implementation
    // passes 0.
    super(_bindingComponent, _root, _localFieldCount);
    this.currTime = currTime;
    this.ivArrow = ivArrow;
    this.ivArrow2 = ivArrow2;
    this.liveRoot = liveRoot;
    this.llLine1 = llLine1;
    this.llLine2 = llLine2;
    this.llLine3 = llLine3;
    this.llLoadNetSpeedRightTop = llLoadNetSpeedRightTop;
    this.llSeekbar = llSeekbar;
    this.loadNetSpeedSpin = loadNetSpeedSpin;
    this.mChannelGridView = mChannelGridView;
    this.mDivLeft = mDivLeft;
    this.mDivRight = mDivRight;
    this.mEpgDateGridView = mEpgDateGridView;
    this.mEpgInfoGridView = mEpgInfoGridView;
    this.mGroupEPG = mGroupEPG;
    this.mGroupGridView = mGroupGridView;
    this.mSettingGroupView = mSettingGroupView;
    this.mSettingItemView = mSettingItemView;
    this.mVideoView = mVideoView;
    this.redLine = redLine;
    this.seekBar = seekBar;
    this.totalTime = totalTime;
    this.tvArrow = tvArrow;
    this.tvArrow0 = tvArrow0;
    this.tvArrow2 = tvArrow2;
    this.tvArrow3 = tvArrow3;
    this.tvBottomLayout = tvBottomLayout;
    this.tvChannelName = tvChannelName;
    this.tvChannelNumber = tvChannelNumber;
    this.tvCurrentProgramName = tvCurrentProgramName;
    this.tvCurrentProgramTime = tvCurrentProgramTime;
    this.tvDate = tvDate;
    this.tvLeftChannelListLayout = tvLeftChannelListLayout;
    this.tvLoadNetSpeedRightTop = tvLoadNetSpeedRightTop;
    this.tvLogo = tvLogo;
    this.tvNetSpeed = tvNetSpeed;
    this.tvNextProgramName = tvNextProgramName;
    this.tvNextProgramTime = tvNextProgramTime;
    this.tvRightSettingLayout = tvRightSettingLayout;
    this.tvSelectedChannel = tvSelectedChannel;
    this.tvSize = tvSize;
    this.tvSource = tvSource;
    this.tvSysTime = tvSysTime;
    this.tvTime = tvTime;
    this.tvWeek = tvWeek;
    this.txtNoEpg = txtNoEpg;
  }

  /**
   * The deprecated overloads take an explicit component. The non-deprecated ones further down pass
   * DataBindingUtil.getDefaultComponent() instead.
   */
  @Deprecated
  @NonNull
  public static ActivityLivePlayBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // When attachToRoot is true, the inflated view is added to root. When root is null, no parent
    // layout parameters are applied.
    return ViewDataBinding.<ActivityLivePlayBinding>inflateInternal(inflater, R.layout.activity_live_play, root, attachToRoot, component);
  }

  @Deprecated
  @NonNull
  public static ActivityLivePlayBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates without a parent, so the returned binding's root is not attached to any view.
    return ViewDataBinding.<ActivityLivePlayBinding>inflateInternal(inflater, R.layout.activity_live_play, null, false, component);
  }

  /**
   * The view must have been inflated from activity_live_play. The mapper throws if the root has no
   * tag or carries another layout's tag.
   */
  public static ActivityLivePlayBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityLivePlayBinding bind(@NonNull View view, @Nullable Object component) {
    // The library picks the concrete binding class from the layout id, and the cast relies on that
    // class extending this one.
    return (ActivityLivePlayBinding)bind(component, view, R.layout.activity_live_play);
  }

  /**
   * This overload and the next are the preferred entry points; both use the default binding
   * component.
   */
  @NonNull
  public static ActivityLivePlayBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    return ViewDataBinding.<ActivityLivePlayBinding>inflateInternal(inflater, R.layout.activity_live_play, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ActivityLivePlayBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as the overload above with a null parent and attachToRoot false, so the caller must add
    // the root view itself.
    return ViewDataBinding.<ActivityLivePlayBinding>inflateInternal(inflater, R.layout.activity_live_play, null, false, DataBindingUtil.getDefaultComponent());
  }
}
