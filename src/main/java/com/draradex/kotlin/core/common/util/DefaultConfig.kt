package com.draradex.kotlin.core.common.util

import com.github.ralmelia.Proxy
import java.util.Locale

/** Url helpers: video urls are told by the extension of their path; "proxy://query" urls go to the local spider proxy. */
object DefaultConfig {
    private val VIDEO_EXTENSIONS = setOf(
        "m3u8", "mp4", "flv", "mkv", "avi", "mov", "wmv", "webm", "mpd", "ts", "m4v", "3gp", "f4v", "rm", "rmvb", "mpg", "mpeg"
    )

    fun isVideoFormat(url: String): Boolean {
        val path = url.substringBefore('#').substringBefore('?').lowercase(Locale.ROOT)
        val name = path.substringAfterLast('/')
        if (!name.contains('.')) return false
        return name.substringAfterLast('.') in VIDEO_EXTENSIONS
    }

    fun checkReplaceProxy(url: String): String {
        if (!url.startsWith("proxy://")) return url
        return Proxy.getUrl(true) + "?" + url.removePrefix("proxy://")
    }
}
