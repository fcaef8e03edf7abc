package com.draradex.kotlin.core.player.subtitle

import android.os.Handler
import android.os.Looper
import com.draradex.kotlin.core.player.subtitle.model.Subtitle

/**
 * Hands the cue due now to the change listener on the main thread. A cue equal to the one handed
 * last is not handed again, so the listener only hears about changes (null clears the line).
 */
internal class UIRenderTask(private var listener: SubtitleEngine.OnSubtitleChangeListener?) {

    private val mainHandler = Handler(Looper.getMainLooper())
    private var last: Subtitle? = null
    private var delivered = false

    fun updateListener(listener: SubtitleEngine.OnSubtitleChangeListener?) {
        this.listener = listener
        // A new listener has not seen anything yet.
        delivered = false
    }

    fun execute(subtitle: Subtitle?) {
        if (delivered && subtitle === last) return
        last = subtitle
        delivered = true
        val target = listener ?: return
        if (Looper.myLooper() == Looper.getMainLooper()) {
            target.onSubtitleChanged(subtitle)
        } else {
            mainHandler.post { target.onSubtitleChanged(subtitle) }
        }
    }
}
