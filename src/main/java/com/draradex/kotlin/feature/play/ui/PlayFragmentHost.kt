/*
 * Adapts PlayFragment to PlayHost, so the play controllers reach the context, player, views,
 * ViewModel, handler, scope, tips and the user-pause flag through one interface. Each member reads
 * the fragment when it is called rather than caching anything. The context, activity and scope
 * getters use requireContext, requireActivity and viewLifecycleOwner, which throw when the
 * fragment is detached or has no view.
 */
package com.draradex.kotlin.feature.play.ui

import android.app.Activity
import android.content.Context
import android.os.Handler
import androidx.lifecycle.lifecycleScope
import com.draradex.kotlin.core.player.MyVideoView
import com.draradex.kotlin.core.player.subtitle.widget.SimpleSubtitleView
import kotlinx.coroutines.CoroutineScope
import master.flame.danmaku.ui.widget.DanmakuView

/**
 * PlayFragment -> PlayHost 的适配器，转发到 Fragment 的字段和方法。
 */
class PlayFragmentHost(private val fragment: PlayFragment) : PlayHost {

    /**
     * Runs the block directly, because postOnUi already reaches the main thread through View.post.
     */
    private fun runOnUi(block: () -> Unit) { block() }

    override fun getContext(): Context = fragment.requireContext()
    override fun getActivity(): Activity = fragment.requireActivity()
    override fun getMainHandler(): Handler = fragment.mainHandler
    override fun getViewModel(): PlayViewModel = fragment.viewModel
    override fun getVideoView(): MyVideoView = fragment.mVideoView
    override fun getController(): PlayerVodControlView = fragment.getVodController()
    override fun getDanmakuView(): DanmakuView? = fragment.danmakuView
    override fun getSubtitleView(): SimpleSubtitleView? = fragment.subtitleView
    /**
     * Work launched here is cancelled when the fragment's view is destroyed.
     */
    override fun getScope(): CoroutineScope = fragment.viewLifecycleOwner.lifecycleScope

    override fun isAlive(): Boolean = fragment.isAdded

    override fun postOnUi(block: () -> Unit) {
        // When the view is null, the block is dropped without running.
        fragment.view?.post { runOnUi(block) }
    }

    override fun getUserPaused(): Boolean = fragment.userPaused
    /**
     * This is the same flag onResume checks before resuming playback.
     */
    override fun setUserPaused(userPaused: Boolean) { fragment.userPaused = userPaused }

    override fun showTip(msg: String, showLoading: Boolean, showError: Boolean) {
        fragment.showTip(msg, showLoading, showError)
    }

    override fun hideTip() {
        fragment.hideTip()
    }
}
