/*
 * Two destructive actions are offered, and each goes through a confirmation dialog before it runs.
 * Clearing wipes caches, the image memory cache and several Room tables on the IO dispatcher. It
 * then returns to the main thread to post a refresh event and show a toast. Resetting deletes
 * app-owned directories, starts the launch activity again and kills the current process. Both jobs
 * run in a scope held by this object.
 */
package com.draradex.kotlin.feature.setting.ui.dialog

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Process
import android.view.View
import android.view.Window
import android.widget.Toast
import com.draradex.kotlin.core.spider.ApiConfig
import com.draradex.kotlin.debug.R
import java.io.File
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import unnamed.AppEvents
import unnamed.BaseDialog
import unnamed.ConfirmDialogBuilder
import unnamed.EpisodeCacheCleaner
import unnamed.ImageLoaderHolder
import unnamed.RefreshEvent
import unnamed.VideoUpdateChecker
import unnamed.VodRepository

/**
 * 清空缓存 / 应用重置弹窗。
 * 「清空缓存」—— 等全部清理完成后再发刷新事件并弹 toast。
 * 「应用重置」—— 清应用存储 + 重启
 */
class CleanResetDialog(
    context: Context,
    private val apiConfig: ApiConfig,
    private val cacheManager: EpisodeCacheCleaner,
    private val videoUpdateChecker: VideoUpdateChecker,
    private val roomDataManger: VodRepository
) : BaseDialog(context, R.style.CustomDialogStyle) {

    /**
     * SupervisorJob keeps one failed child from cancelling the scope, so later launches still
     * work. Dispatchers.Main lets the toast and startActivity run without switching threads.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Main)

    init {
        // Window features must be requested before setContentView, which runs later in onCreate,
        // so this happens in init.
        requestWindowFeature(Window.FEATURE_NO_TITLE)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_clean_reset)
        setCanceledOnTouchOutside(true)
        findViewById<View>(R.id.btnClean)?.setOnClickListener { showClearConfirm() }
        findViewById<View>(R.id.btnReset)?.setOnClickListener { showResetConfirm() }
    }

    private fun showClearConfirm() {
        // The chooser is dismissed before the confirmation appears. doClear uses this object's own
        // scope, so it still runs after the dismiss.
        dismiss()
        ConfirmDialogBuilder(context).apply {
            message = this@CleanResetDialog.context.getString(R.string.confirm_clear_all_data)
            color = 0xFFB30000.toInt()
            listener = { doClear() }
            show()
        }
    }

    private fun doClear() {
        scope.launch {
            // Each step has its own runCatching, so an exception in one step does not skip the
            // later steps. Errors are discarded, and the toast appears whether or not any step
            // failed.
            withContext(Dispatchers.IO) {
                runCatching { apiConfig.clearAllCache() }
                runCatching { context.cacheDir.deleteRecursively() }
                runCatching { context.externalCacheDir?.deleteRecursively() }
                runCatching { ImageLoaderHolder.runner?.memoryCache?.clear() }
                runCatching { cacheManager.database.roomDatabase.cacheDao().deleteAll() }
                runCatching { videoUpdateChecker.clearAll() }
                runCatching { roomDataManger.clearAllProgress() }
                runCatching { roomDataManger.vodCollectDao.deleteAll() }
                runCatching { roomDataManger.database.roomDatabase.searchDao().deleteAll() }
                runCatching { roomDataManger.clearStorageDrives() }
            }
            // This only runs once withContext returns, which means every clear step has finished
            // first.
            AppEvents.bus.post(RefreshEvent(0))
            Toast.makeText(context, context.getString(R.string.toast_all_cleared), Toast.LENGTH_SHORT).show()
        }
    }

    private fun showResetConfirm() {
        dismiss()
        ConfirmDialogBuilder(context).apply {
            message = this@CleanResetDialog.context.getString(R.string.confirm_reset_app)
            color = 0xFFB30000.toInt()
            listener = { doReset() }
            show()
        }
    }

    private fun doReset() {
        scope.launch {
            withContext(Dispatchers.IO) {
                // Each call is guarded separately, so a failure in clearPublic still lets
                // clearPrivate run.
                runCatching { clearPublic() }
                runCatching { clearPrivate() }
            }
            val intent = context.packageManager.getLaunchIntentForPackage(context.packageName)
            if (intent != null) {
                // NEW_TASK lets startActivity work from a context that may not be an Activity. If
                // there is no launch intent, the process is still killed.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP)
                context.startActivity(intent)
            }
            Process.killProcess(Process.myPid())
        }
    }

    private fun clearPublic() {
        val ctx = context.applicationContext
        // The parent of getExternalFilesDir(null) is the app's external directory, so sibling
        // folders such as cache are deleted as well as files.
        ctx.getExternalFilesDir(null)?.parentFile?.listFiles()?.forEach { it.deleteRecursively() }
        val cache = File("/sdcard/${ctx.packageName}/")
        if (cache.exists()) cache.listFiles()?.forEach { it.deleteRecursively() }
    }

    private fun clearPrivate() {
        val ctx = context.applicationContext
        // The parent of filesDir is the app's private data directory, so databases, preferences
        // and caches in it are deleted too.
        val base = ctx.filesDir.parentFile?.absolutePath ?: ""
        val parent = File(base)
        if (!parent.exists()) return
        parent.listFiles()?.forEach { file ->
            // 跳过 lib 目录
            if (file.name != "lib") file.deleteRecursively()
        }
    }
}
