/*
 * Turns the stored playback preferences into settings on the video player and maps setting codes
 * to display names. updateCfg reads the player type, render mode and scale from the preference
 * store. It then lets the "pl" and "sc" keys of an optional JSON config override them, and lets an
 * explicit playerType argument override the player type again. Last, it registers a play manager
 * with the factory, sets the global render type and applies the scale to the given view.
 */
package com.draradex.kotlin.core.player

import com.shuyu.gsyvideoplayer.player.PlayerFactory
import com.shuyu.gsyvideoplayer.player.SystemPlayerManager
import com.shuyu.gsyvideoplayer.utils.GSYVideoType
import com.draradex.kotlin.core.common.LOG
import org.json.JSONObject
import unnamed.PreferenceStore

/**
 * 播放配置辅助类
 *
 * - updateCfg(mVideoView, playerCfg, playerType)
 * - getPlayerName(playerType)
 * - getScaleName(scale)
 * - getRenderName(render)
 */
class PlayerHelper(private val appPreferences: PreferenceStore) {

    companion object {
        private const val TAG = "PlayerHelper"

        /**
         * Codes with no match, including 0 and 1, get the system label. updateCfg only switches to
         * the Exo manager for code 2, so codes 3 to 5 have names here but run on the system
         * manager there.
         */
        fun getPlayerName(type: Int): String = when (type) {
            2 -> "Exo"
            3 -> "MX"
            4 -> "Reex"
            5 -> "Kodi"
            else -> "系统"
        }

        fun getScaleName(scale: Int): String = when (scale) {
            1 -> "16:9"
            2 -> "4:3"
            3 -> "填充"
            4 -> "原始"
            5 -> "裁剪"
            else -> "默认"
        }

        fun getRenderName(render: Int): String = when (render) {
            1 -> "SurfaceView"
            else -> "TextureView"
        }

        /**
         * 获取异常根因消息（最多向下追溯 10 层）
         */
        fun getRootCauseMessage(e: Throwable): String {
            // Follows at most 10 cause links, so a deeper chain stops at the tenth cause. For
            // example, A caused by B caused by C gives C's message, and a null message gives an
            // empty string.
            var throwable = e
            for (i in 0 until 10) {
                val cause = throwable.cause ?: break
                throwable = cause
            }
            return throwable.localizedMessage ?: ""
        }
    }

    /**
     * 更新播放器配置
     */
    @JvmOverloads
    fun updateCfg(mVideoView: MyVideoView, playerCfg: JSONObject? = null, playerType: Int = -1) {
        // The defaults are play type 2, render 0 and scale 0. A stored value that is not a Number
        // throws ClassCastException here, outside the try below.
        var pt = ((appPreferences.values["play_type"] ?: 2) as Number).toInt()
        val render = ((appPreferences.values["play_render"] ?: 0) as Number).toInt()
        var scale = ((appPreferences.values["play_scale"] ?: 0) as Number).toInt()

        playerCfg?.let { cfg ->
            try {
                // optInt keeps the current value when a key is missing or can't be converted, so a
                // config of {"sc":3} changes only the scale.
                pt = cfg.optInt("pl", pt)
                scale = cfg.optInt("sc", scale)
            } catch (e: Exception) {
                LOG.e(TAG, "解析 playerCfg 失败", e)
            }
        }

        // The precedence is an explicit playerType of 0 or more, then the config, then the
        // preferences. For example, playerType -1 with config pl=2 selects Exo.
        val actualPt = if (playerType < 0) pt else playerType

        when (actualPt) {
            2 -> {
                val exoRenderer = ((appPreferences.values["exo_renderer_mode"] ?: 0) as Number).toInt()
                // The factory gets a class, not an instance, so the renderer mode is pushed
                // through the companion's applyConfig before the class is registered.
                ConfigurableExo2PlayerManager.applyConfig(exoRenderer)
                PlayerFactory.setPlayManager(ConfigurableExo2PlayerManager::class.java)
            }
            else -> {
                PlayerFactory.setPlayManager(SystemPlayerManager::class.java)
            }
        }

        // 1 为 SurfaceView，其余使用 TextureView
        val renderType = if (render == 1) 1 else 0
        // This render type is global in GSYVideoType, not tied to mVideoView.
        GSYVideoType.setRenderType(renderType)

        // The scale code is passed through unmapped; getScaleName gives the labels for the same
        // codes.
        mVideoView.setScreenScaleType(scale)
    }
}
