package com.draradex.kotlin.feature.detail.ui

/** 播放参数 */
data class PlayParam(
    val url: String,
    val title: String?,
    val sourceKey: String,
    val episodeIndex: Int,
    val episodeName: String?
)
