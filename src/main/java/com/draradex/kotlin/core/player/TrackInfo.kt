package com.draradex.kotlin.core.player

/**
 * 字幕轨信息：当前播放器提供的内置字幕轨列表
 */
class TrackInfo {
    private val subtitleTracks = ArrayList<TrackInfoBean>()

    /** The tracks in the order they were added. */
    val subtitle: List<TrackInfoBean>
        get() = subtitleTracks

    fun addSubtitle(bean: TrackInfoBean) {
        subtitleTracks.add(bean)
    }
}
