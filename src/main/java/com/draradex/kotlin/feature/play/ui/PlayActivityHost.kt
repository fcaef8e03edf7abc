/*
 * Exposes PlayActivity's views, ViewModel, handler and coroutine scope to the play helpers through
 * the PlayHost interface. Each getter reads the activity's field when called, so a helper may hold
 * the host before initView runs but must call the view getters only after the views are assigned.
 */
package com.draradex.kotlin.feature.play.ui

import android.app.Activity
import android.content.Context
import android.os.Handler
import com.draradex.kotlin.core.player.MyVideoView
import com.draradex.kotlin.core.player.subtitle.widget.SimpleSubtitleView
import kotlinx.coroutines.CoroutineScope
import androidx.lifecycle.lifecycleScope
import master.flame.danmaku.ui.widget.DanmakuView

internal class PlayActivityHost(private val playActivity: PlayActivity) : PlayHost {

    override fun getContext(): Context = playActivity
    override fun getActivity(): Activity = playActivity
    override fun getScope(): CoroutineScope = playActivity.lifecycleScope
    override fun getMainHandler(): Handler = playActivity.mainHandler
    override fun getVideoView(): MyVideoView = playActivity.mVideoView
    override fun getController(): PlayerVodControlView = playActivity.mController
    override fun getDanmakuView(): DanmakuView? = playActivity.danmakuView
    override fun getSubtitleView(): SimpleSubtitleView? = playActivity.subtitleView
    override fun getViewModel(): PlayViewModel = playActivity.viewModel

    override fun getUserPaused(): Boolean = playActivity.userPaused
    override fun setUserPaused(userPaused: Boolean) { playActivity.userPaused = userPaused }

    /**
     * True until the activity starts finishing or is destroyed, the same condition showTip checks.
     */
    override fun isAlive(): Boolean =
        !playActivity.isFinishing && !playActivity.isDestroyed

    override fun showTip(msg: String, loading: Boolean, error: Boolean) =
        playActivity.showTip(msg, loading, error)

    override fun hideTip() = playActivity.hideTip()
    /**
     * runOnUiThread runs the block at once on the main thread and posts it from any other thread.
     */
    override fun postOnUi(block: () -> Unit) = playActivity.runOnUiThread(block)
}
