package com.draradex.kotlin.app.thunder

import com.draradex.kotlin.app.TvBoxApp
import com.draradex.kotlin.core.common.LOG
import java.net.URLDecoder

/**
 * "Jianpian" (荐片) addresses: ftp links of the Jianpian P2P network, played through the native
 * P2P client ([TvBoxApp.p2pClient]) that serves them on a local HTTP port.
 */
object Jianpian {
    private const val TAG = "Jianpian"

    /** The address last asked for, cleared by [finish]. */
    @Volatile
    private var current: String? = null

    /**
     * Turns a Jianpian address into the local address it plays from. Without the native P2P
     * client no local address exists, and "" is returned, which the caller reports as the
     * Jianpian play error.
     */
    @JvmStatic
    fun jpUrlDec(url: String): String {
        current = runCatching { URLDecoder.decode(url, "UTF-8") }.getOrDefault(url)
        // The stand-in client has no engine behind it, so even a set client serves nothing.
        LOG.i(TAG, "P2P engine not available (client set: ${TvBoxApp.p2pClient != null})")
        return ""
    }

    /** Ends the P2P task of the last address. */
    @JvmStatic
    fun finish() {
        current = null
    }
}
