/*
 * Describes what a play screen offers to the code that drives playback: its context and activity,
 * an isAlive check, a coroutine scope and main handler, the view model and player views, a
 * readable and writable user-paused flag, and a tip overlay. No state lives here; every value
 * comes from the implementing class.
 */
package com.draradex.kotlin.feature.play.ui;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;

import com.draradex.kotlin.core.player.MyVideoView;
import com.draradex.kotlin.core.player.subtitle.widget.SimpleSubtitleView;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import kotlinx.coroutines.CoroutineScope;

import master.flame.danmaku.ui.widget.DanmakuView;

public interface PlayHost {
    Context getContext();

    Activity getActivity();

    boolean isAlive();

    CoroutineScope getScope();

    Handler getMainHandler();

    void postOnUi(Function0<Unit> action);

    PlayViewModel getViewModel();

    PlayerVodControlView getController();

    DanmakuView getDanmakuView();

    SimpleSubtitleView getSubtitleView();

    MyVideoView getVideoView();

    boolean getUserPaused();

    void setUserPaused(boolean userPaused);

    void showTip(String message, boolean loading, boolean error);

    void hideTip();
}
