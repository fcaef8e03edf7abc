package com.draradex.kotlin.feature.play.ui

import android.app.Activity
import android.content.Context
import android.os.Handler
import androidx.lifecycle.lifecycleScope
import com.draradex.kotlin.core.player.MyVideoView
import com.draradex.kotlin.core.player.subtitle.widget.SimpleSubtitleView
import master.flame.danmaku.ui.widget.DanmakuView

/**
 * PlayFragment -> PlayHost 的适配器，转发到 Fragment 的字段和方法。
 */
class PlayFragmentHost(private val fragment: PlayFragment) : PlayHost {

    /**
     * Runs the block inline. Callers are already on the main thread through view.post.
     */
    private fun runOnUi(block: () -> Unit) { block() }

    /**
     * Throws once detached, so check isAlive first.
     */
    override val context: Context get() = fragment.requireContext()
    override val activity: Activity get() = fragment.requireActivity()
    override val mainHandler: Handler get() = fragment.mainHandler
    override val viewModel: PlayViewModel get() = fragment.viewModel
    override val videoView: MyVideoView get() = fragment.mVideoView
    override val controller: PlayerVodControlView get() = fragment.getVodController()
    override val danmakuView: DanmakuView? get() = fragment.danmakuView
    override val subtitleView: SimpleSubtitleView? get() = fragment.subtitleView
    /**
     * The view's scope is cancelled at onDestroyView, and reading it without a view throws.
     */
    override val scope get() = fragment.viewLifecycleOwner.lifecycleScope

    override fun isAlive(): Boolean = fragment.isAdded

    override fun postOnUi(block: () -> Unit) {
        // Dropped when the fragment has no view.
        fragment.view?.post { runOnUi(block) }
    }

    override var userPaused: Boolean
        get() = fragment.userPaused
        set(value) { fragment.userPaused = value }

    override fun showTip(msg: String, showLoading: Boolean, showError: Boolean) {
        fragment.showTip(msg, showLoading, showError)
    }

    override fun hideTip() {
        fragment.hideTip()
    }
}
