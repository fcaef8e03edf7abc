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

    override val context: Context get() = playActivity
    override val activity: Activity get() = playActivity
    override val scope: CoroutineScope get() = playActivity.lifecycleScope
    override val mainHandler: Handler get() = playActivity.mainHandler
    override val videoView: MyVideoView get() = playActivity.mVideoView
    override val controller: PlayerVodControlView get() = playActivity.mController
    override val danmakuView: DanmakuView? get() = playActivity.danmakuView
    override val subtitleView: SimpleSubtitleView? get() = playActivity.subtitleView
    override val viewModel: PlayViewModel get() = playActivity.viewModel

    override var userPaused: Boolean
        get() = playActivity.userPaused
        set(value) { playActivity.userPaused = value }

    override val isAlive: Boolean
        get() = !playActivity.isFinishing && !playActivity.isDestroyed

    override fun showTip(msg: String, loading: Boolean, error: Boolean) =
        playActivity.showTip(msg, loading, error)

    override fun hideTip() = playActivity.hideTip()
    override fun postOnUi(block: () -> Unit) = playActivity.runOnUiThread(block)
}
