package com.draradex.kotlin.core.player.thirdparty

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import com.draradex.kotlin.core.common.LOG
import java.net.URLEncoder

/**
 * Kodi as an external player. Kodi reads request headers appended to the URL after a '|' as
 * "Key=value&Key2=value2".
 */
object Kodi {
    private const val TAG = "Kodi"
    private const val PACKAGE = "org.xbmc.kodi"

    @JvmStatic
    fun isInstalled(context: Context): Boolean =
        runCatching { context.packageManager.getPackageInfo(PACKAGE, 0) }.isSuccess

    /** One header in Kodi's URL form, the value URL-encoded. */
    @JvmStatic
    fun mapEntry(entry: Map.Entry<*, *>): String =
        entry.key.toString() + "=" + URLEncoder.encode(entry.value.toString(), "UTF-8")

    /**
     * @return true when Kodi was started; false when it is not installed or refused the intent.
     */
    @JvmStatic
    fun run(activity: Activity, url: String, title: String?, subtitle: String?, headers: Map<String, String>): Boolean {
        if (!isInstalled(activity)) return false
        return try {
            val target = if (headers.isEmpty()) url else url + "|" + headers.entries.joinToString("&") { mapEntry(it) }
            val intent = Intent(Intent.ACTION_VIEW)
            intent.setPackage(PACKAGE)
            intent.setDataAndType(Uri.parse(target), "video/*")
            intent.putExtra("title", title ?: "")
            if (!subtitle.isNullOrEmpty()) {
                intent.putExtra("subtitle", subtitle.substringBefore("#"))
            }
            activity.startActivity(intent)
            true
        } catch (e: Throwable) {
            LOG.e(TAG, "start Kodi failed", e)
            false
        }
    }
}
