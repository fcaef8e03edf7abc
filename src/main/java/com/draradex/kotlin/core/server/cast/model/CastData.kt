package com.draradex.kotlin.core.server.cast.model

import org.json.JSONObject

/**
 * What a cast carries: the video and where it is, and for a status reply the receiver's state.
 * danmuUrl is what the sender had (an address or the danmaku itself); danmakuData is the danmaku
 * content the receiver writes to a file for its player.
 */
data class CastData(
    val url: String = "",
    val title: String? = null,
    val position: Long = 0L,
    val duration: Long = 0L,
    val isPlaying: Boolean = false,
    val episodeTitle: String? = null,
    val playerType: Int = 0,
    val danmuUrl: String? = null,
    val volume: Int = 0,
    val danmakuData: String? = null,
    val danmuEnabled: Boolean = false
) {
    fun toJson(): JSONObject = JSONObject().apply {
        put("url", url)
        put("title", title ?: "")
        put("position", position)
        put("duration", duration)
        put("isPlaying", isPlaying)
        put("episodeTitle", episodeTitle ?: "")
        put("playerType", playerType)
        put("danmuUrl", danmuUrl ?: "")
        put("volume", volume)
        put("danmakuData", danmakuData ?: "")
        put("danmuEnabled", danmuEnabled)
    }

    companion object {
        /**
         * Missing fields take the defaults; empty optional strings read as null.
         */
        @JvmStatic
        fun fromJson(json: JSONObject): CastData = CastData(
            url = json.optString("url", ""),
            title = json.optString("title", "").ifEmpty { null },
            position = json.optLong("position", 0L),
            duration = json.optLong("duration", 0L),
            isPlaying = json.optBoolean("isPlaying", false),
            episodeTitle = json.optString("episodeTitle", "").ifEmpty { null },
            playerType = json.optInt("playerType", 0),
            danmuUrl = json.optString("danmuUrl", "").ifEmpty { null },
            volume = json.optInt("volume", 0),
            danmakuData = json.optString("danmakuData", "").ifEmpty { null },
            danmuEnabled = json.optBoolean("danmuEnabled", false)
        )
    }
}
