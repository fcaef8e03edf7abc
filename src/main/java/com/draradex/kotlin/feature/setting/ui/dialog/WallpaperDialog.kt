package com.draradex.kotlin.feature.setting.ui.dialog

import android.content.Context
import android.graphics.BitmapFactory
import android.os.Bundle
import android.view.View
import android.view.Window
import android.widget.TextView
import android.widget.Toast
import com.draradex.kotlin.core.spider.ApiConfig
import com.draradex.kotlin.core.ui.BaseBindingActivity
import com.draradex.kotlin.debug.R
import java.io.File
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import unnamed.BaseDialog
import unnamed.OkHttpHelper
import unnamed.PreferenceStore
import unnamed.WallpaperDialogClickListener

/**
 * 壁纸设置：按配置里的 wallpaper 地址下载新壁纸、恢复默认背景、切换模糊。
 * The wallpaper is the file "wp" in the app's files dir, the file WallpaperLoader decodes
 * (DispatchTask kind 16); after each change the activity reloads it with changeWallpaper(true).
 */
class WallpaperDialog(
    context: Context,
    private val activity: BaseBindingActivity<*>,
    private val apiConfig: ApiConfig,
    private val okHttpHelper: OkHttpHelper
) : BaseDialog(context, R.style.CustomDialogStyle) {

    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Main)
    private val appPreferences = PreferenceStore.getInstance(context)
    private val wallpaperFile = File(context.filesDir.absolutePath + "/wp")

    /** Set while a download runs, so a second press does not start another one. */
    private var downloading = false

    init {
        requestWindowFeature(Window.FEATURE_NO_TITLE)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_wallpaper)
        setCanceledOnTouchOutside(true)
        val url = apiConfig.wallpaper
        findViewById<TextView>(R.id.tvWpUrl).text =
            if (url.isNullOrEmpty()) context.getString(R.string.wp_no_url) else url
        showBlur(appPreferences.getBoolean("wallpaper_blur", true))
        findViewById<View>(R.id.llWpDownload).setOnClickListener(WallpaperDialogClickListener(this, 0))
        findViewById<View>(R.id.llWpDefault).setOnClickListener(WallpaperDialogClickListener(this, 1))
        findViewById<View>(R.id.llWpBlur).setOnClickListener(WallpaperDialogClickListener(this, 2))
        findViewById<View>(R.id.llWpDownload).requestFocus()
    }

    private fun showBlur(blur: Boolean) {
        findViewById<TextView>(R.id.tvWpBlur).text = context.getString(if (blur) R.string.state_on else R.string.state_off)
    }

    private fun toast(resId: Int) {
        Toast.makeText(context, context.getString(resId), Toast.LENGTH_SHORT).show()
    }

    /** Fetches the config's wallpaper URL into the wallpaper file and shows it. */
    private fun downloadWallpaper() {
        val url = apiConfig.wallpaper
        if (url.isNullOrEmpty()) {
            toast(R.string.wp_no_url)
            return
        }
        if (downloading) return
        downloading = true
        toast(R.string.wp_downloading)
        scope.launch {
            val ok = withContext(Dispatchers.IO) {
                runCatching {
                    okHttpHelper.client.newCall(OkHttpHelper.buildRequest(url, null)).execute().use { response ->
                        val body = response.body
                        if (!response.isSuccessful || body == null) return@use false
                        // Written beside the wallpaper first, so a broken download never replaces
                        // the current one.
                        val tmp = File(wallpaperFile.absolutePath + ".tmp")
                        body.byteStream().use { input -> tmp.outputStream().use { input.copyTo(it) } }
                        val options = BitmapFactory.Options()
                        options.inJustDecodeBounds = true
                        BitmapFactory.decodeFile(tmp.absolutePath, options)
                        // Content that does not decode as an image (an error page) is dropped.
                        if (options.outWidth <= 0 || options.outHeight <= 0) {
                            tmp.delete()
                            return@use false
                        }
                        if (wallpaperFile.exists()) wallpaperFile.delete()
                        tmp.renameTo(wallpaperFile)
                    }
                }.getOrDefault(false)
            }
            downloading = false
            if (ok) {
                activity.changeWallpaper(true)
                toast(R.string.wp_updated)
            } else {
                toast(R.string.wp_download_fail)
            }
        }
    }

    /** Deletes the wallpaper file; the reload then falls back to the theme background. */
    private fun restoreDefault() {
        scope.launch {
            withContext(Dispatchers.IO) { if (wallpaperFile.exists()) wallpaperFile.delete() }
            activity.changeWallpaper(true)
            toast(R.string.wp_restored)
        }
    }

    /** Flips "wallpaper_blur", which the decode reads, and reloads the wallpaper with it. */
    private fun toggleBlur() {
        val blur = !appPreferences.getBoolean("wallpaper_blur", true)
        scope.launch {
            appPreferences.saveValueSuspend("wallpaper_blur", blur)
            activity.changeWallpaper(true)
        }
        // The save is still queued here, so the label shows the new value itself.
        showBlur(blur)
    }

    companion object {
        /** Download button (WallpaperDialogClickListener kind 0). */
        @JvmStatic
        fun onFirstClick(dialog: WallpaperDialog, view: View) {
            dialog.downloadWallpaper()
        }

        /** Default background button (kind 1). */
        @JvmStatic
        fun onSecondClick(dialog: WallpaperDialog, view: View) {
            dialog.restoreDefault()
        }

        /** Blur row (any other kind). */
        @JvmStatic
        fun onOtherClick(dialog: WallpaperDialog, view: View) {
            dialog.toggleBlur()
        }
    }
}
