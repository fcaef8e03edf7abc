package com.draradex.kotlin.core.player.thirdparty

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import com.draradex.kotlin.core.common.LOG

/**
 * Reex player as an external player: ACTION_VIEW with the title, the request headers as a
 * Bundle and an optional subtitle URL.
 */
object ReexPlayer {
    private const val TAG = "ReexPlayer"
    private const val PACKAGE = "xyz.re.player.ex"

    @JvmStatic
    fun isInstalled(context: Context): Boolean =
        runCatching { context.packageManager.getPackageInfo(PACKAGE, 0) }.isSuccess

    /**
     * @return true when Reex was started; false when it is not installed or refused the intent.
     */
    @JvmStatic
    fun run(activity: Activity, url: String, title: String?, subtitle: String?, headers: Map<String, String>): Boolean {
        if (!isInstalled(activity)) return false
        return try {
            val intent = Intent(Intent.ACTION_VIEW)
            intent.setPackage(PACKAGE)
            intent.setDataAndType(Uri.parse(url), "video/*")
            intent.putExtra("title", title ?: "")
            if (headers.isNotEmpty()) {
                val bundle = Bundle()
                headers.forEach { (key, value) -> bundle.putString(key, value) }
                intent.putExtra("headers", bundle)
            }
            if (!subtitle.isNullOrEmpty()) {
                intent.putExtra("subtitle", subtitle.substringBefore("#"))
            }
            activity.startActivity(intent)
            true
        } catch (e: Throwable) {
            LOG.e(TAG, "start Reex failed", e)
            false
        }
    }
}
