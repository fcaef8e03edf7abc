/*
 * Carries one loaded subtitle: the parsed timed text, which may be null, plus its file name,
 * decoded text and source path.
 */
package com.draradex.kotlin.core.player.subtitle

import com.draradex.kotlin.core.player.subtitle.model.TimedTextObject

data class SubtitleLoadSuccessResult(
    var timedTextObject: TimedTextObject? = null,
    /** 文件名（含扩展名），如 "movie.srt" */
    var fileName: String = "",
    /** 原始字幕内容文本 */
    var content: String = "",
    /** 来源路径或 URL */
    var subtitlePath: String = ""
)
