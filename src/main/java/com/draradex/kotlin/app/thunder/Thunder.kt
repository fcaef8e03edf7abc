package com.draradex.kotlin.app.thunder

import com.draradex.kotlin.core.common.LOG
import com.xunlei.downloadlib.parameter.TorrentFileInfo
import java.util.Locale

/**
 * App-level wrapper of the Thunder (Xunlei) download engine, which plays magnet, thunder://,
 * ed2k and torrent addresses through a local download task.
 *
 * The engine is a native SDK that this build does not carry, so every task reports that the
 * engine is not available: [play] throws (its caller turns that into the "thunder" play error) and
 * the torrent calls report an error status to their callback.
 */
object Thunder {
    private const val TAG = "Thunder"

    /** [ThunderCallback.status] code for a task that failed. */
    const val STATUS_ERROR = -1

    const val ENGINE_UNAVAILABLE = "Thunder engine is not available"

    /** Callback of a Thunder task. */
    interface ThunderCallback {
        /** A status change; [STATUS_ERROR] with the reason when the task failed. */
        fun status(code: Int, info: String)

        /** The playable files of a torrent, to pick one from. */
        fun list(files: List<TorrentFileInfo>)

        /** The local address the task's file plays from. */
        fun play(url: String)
    }

    /** Whether the native engine is loaded; it never is in this build. */
    @JvmStatic
    fun isAvailable(): Boolean = false

    /**
     * True for addresses only a download task can play: magnet, thunder://, ed2k:// and .torrent
     * files (a torrent given as a local path or a tvbox-torrent: address included).
     */
    @JvmStatic
    fun isNetworkDownloadTask(url: String?): Boolean {
        if (url.isNullOrEmpty()) return false
        val lower = url.lowercase(Locale.ROOT)
        return lower.startsWith("magnet:") || lower.startsWith("thunder://") || lower.startsWith("ed2k://") ||
            lower.startsWith("tvbox-torrent:") || lower.substringBefore("?").endsWith(".torrent")
    }

    /**
     * Starts playing [url] through a download task; the callback gets the file list or the local
     * play address.
     * @throws IllegalStateException as the engine is not available
     */
    @JvmStatic
    fun play(url: String, callback: ThunderCallback): Boolean {
        LOG.i(TAG, "play requested for a download task")
        throw IllegalStateException(ENGINE_UNAVAILABLE)
    }

    /** Starts the task of one file of a torrent; reports the unavailable engine to [callback]. */
    @JvmStatic
    fun startTorrentTask(file: TorrentFileInfo, callback: ThunderCallback) {
        callback.status(STATUS_ERROR, ENGINE_UNAVAILABLE)
    }

    /**
     * Stops the running task; [deleteFiles] also removes its downloaded files. With no engine no
     * task runs, so there is nothing to stop.
     */
    @JvmStatic
    fun stop(deleteFiles: Boolean) {
        LOG.i(TAG, "stop (delete files: $deleteFiles): no task running")
    }
}
