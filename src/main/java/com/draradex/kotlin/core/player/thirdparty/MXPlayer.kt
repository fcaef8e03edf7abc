package com.draradex.kotlin.core.player.thirdparty

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import com.draradex.kotlin.core.common.LOG

/**
 * MX Player (pro or free) as an external player: the video goes in an ACTION_VIEW intent with
 * the title, the request headers (as a key, value, key, value array) and an optional subtitle.
 */
object MXPlayer {
    private const val TAG = "MXPlayer"
    private val PACKAGES = listOf("com.mxtech.videoplayer.pro", "com.mxtech.videoplayer.ad")

    private fun installedPackage(context: Context): String? = PACKAGES.firstOrNull { pkg ->
        runCatching { context.packageManager.getPackageInfo(pkg, 0) }.isSuccess
    }

    @JvmStatic
    fun isInstalled(context: Context): Boolean = installedPackage(context) != null

    /** One header as the pair of array entries MX Player reads. */
    @JvmStatic
    fun mapEntry(entry: Map.Entry<*, *>): List<String> = listOf(entry.key.toString(), entry.value.toString())

    /**
     * @return true when MX Player was started; false when it is not installed or refused the
     * intent.
     */
    @JvmStatic
    fun run(activity: Activity, url: String, title: String?, subtitle: String?, headers: Map<String, String>): Boolean {
        val pkg = installedPackage(activity) ?: return false
        return try {
            val intent = Intent(Intent.ACTION_VIEW)
            intent.setPackage(pkg)
            intent.setDataAndType(Uri.parse(url), "video/*")
            intent.putExtra("title", title ?: "")
            intent.putExtra("secure_uri", true)
            if (headers.isNotEmpty()) {
                intent.putExtra("headers", headers.entries.flatMap { mapEntry(it) }.toTypedArray())
            }
            if (!subtitle.isNullOrEmpty()) {
                val sub = Uri.parse(subtitle.substringBefore("#"))
                intent.putExtra("subs", arrayOf(sub))
                intent.putExtra("subs.enable", arrayOf(sub))
            }
            activity.startActivity(intent)
            true
        } catch (e: Throwable) {
            LOG.e(TAG, "start MX Player failed", e)
            false
        }
    }
}
