/*
 * Lists, creates, restores and deletes timestamped backup folders of the app's SQLite database and
 * DataStore preference files, shown in a dialog. The dialog's list shares a single mutable list
 * with its adapter: allBackup refills that list from disk and notifies the adapter, and it runs
 * after every create or delete. Backup and restore launch on a Main-bound scope, do file work on
 * the IO dispatcher and come back to Main for toasts. A successful backup or restore ends by
 * relaunching the app and killing the current process.
 */
package com.draradex.kotlin.feature.setting.ui.dialog

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Environment
import android.os.Process
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.recyclerview.widget.RecyclerView
import com.owen.tvrecyclerview.widget.TvRecyclerView
import com.owen.tvrecyclerview.widget.V7LinearLayoutManager
import com.draradex.kotlin.debug.R
import java.io.File
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import unnamed.BackupRestorer
import unnamed.BaseDialog
import unnamed.PreferenceStore
import unnamed.dataStoreHolderOf

/**
 * 备份与恢复
 */
class BackupDialog(
    context: Context,
    private val appDataManager: BackupRestorer,
    private val appPreferences: PreferenceStore
) : BaseDialog(context, R.style.CustomDialogStyle) {
    /**
     * SupervisorJob keeps a failed backup or restore coroutine from cancelling the scope, so later
     * clicks can still launch work.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Main)
    /** Backups are kept in the tvbox_backup folder on the external storage root. */
    private val backupDir = File("${Environment.getExternalStorageDirectory().absolutePath}/tvbox_backup")
    /**
     * Holds the same list instance that the adapter reads, so any change to it must be followed by
     * a notify call on the adapter.
     */
    private val backupList = ArrayList<File>()

    init {
        // The window feature has to be requested before onCreate calls setContentView, so it is
        // done at construction.
        requestWindowFeature(Window.FEATURE_NO_TITLE)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_backup)
        setCanceledOnTouchOutside(true)
        val listView = findViewById<TvRecyclerView>(R.id.list)
        listView.setLayoutManager(V7LinearLayoutManager(context, 1, false))
        // Row clicks call restore for the folder name and delete for the trash icon, using the
        // clicked File.
        adapter = BackupAdapter(backupList, { file -> restore(file) }, { file -> delete(file) })
        listView.setAdapter(adapter)
        findViewById<View?>(R.id.backupNow)?.setOnClickListener {
            backup()
        }
        allBackup()
    }

    private lateinit var adapter: BackupAdapter
    /**
     * Requires onCreate to have run first, because it notifies the lateinit adapter.
     */
    private fun allBackup() {
        backupList.clear()
        if (backupDir.exists()) {
            // listFiles returns null when the folder cannot be read, and the list then stays
            // empty.
            backupDir.listFiles()?.also { files ->
                files.filter { it.isDirectory }
                    .sortedWith { a, b -> b.name.compareTo(a.name) }
                    .forEach {
                        // Folder names are yyyy-MM-dd-HHmmss timestamps, so a descending string
                        // comparison puts the newest first and the oldest last.
                        backupList.add(it)
                    }
            }
            // Keep the most recent 10; delete the older overflow.
            while (backupList.size > 10) {
                // Removes from the end, which holds the oldest; for example, with 12 folders the
                // two oldest are deleted from disk.
                backupList.removeAt(backupList.lastIndex).deleteRecursively()
            }
        }
        adapter.notifyDataSetChanged()
    }

    private fun backup() {
        /** 备份 */
        scope.launch {
            // The same pattern names folders, and it is what makes name order match time order.
            val timeSuffix = SimpleDateFormat("yyyy-MM-dd-HHmmss", Locale.getDefault()).format(Date())
            val targetDir = File(backupDir, timeSuffix)
            val success = withContext(Dispatchers.IO) { // 保证文件操作在 IO 线程
                // Any exception inside, such as copyTo finding the target file already there,
                // becomes false through getOrDefault after the folder is removed.
                runCatching {
                    // 备份前先读取一次 DataStore 数据
                    dataStoreHolderOf(appPreferences.context).dataStore.data.first()
                    targetDir.mkdirs()
                    val dbFile = File(targetDir, "sqlite")
                    val databasePath = appDataManager.context.getDatabasePath("tvbox.v4.db")
                    // 复制前关闭数据库，复制后重新打开
                    val database = appDataManager.database
                    if (database.isOpen) {
                        // The database is closed so the file on disk is complete while it is
                        // copied.
                        database.close()
                    }
                    val backupOk = try {
                        if (databasePath.exists()) {
                            databasePath.copyTo(dbFile)
                            true
                        } else {
                            false
                        }
                    } finally {
                        // Runs in finally, so the database is reopened even when the copy throws.
                        appDataManager.reopenDatabase()
                    }
                    // 额外备份DataStore的必要文件
                    val prefsSaved = backupPrefs(File(targetDir, "hawk"))
                    // A missing database or failed preference copy removes the partial folder, so
                    // a half-finished backup is never listed.
                    if (!backupOk || !prefsSaved) {
                        // 清理不完整的备份
                        targetDir.deleteRecursively()
                    }
                    backupOk && prefsSaved
                }.onFailure {
                    // 清理失败的备份
                    targetDir.deleteRecursively()
                }.getOrDefault(false)
            }
            if (success) {
                Toast.makeText(context, context.getString(R.string.toast_backup_ok), Toast.LENGTH_SHORT).show()
                allBackup()
                restartApp()
            } else {
                Toast.makeText(context, context.getString(R.string.toast_backup_fail), Toast.LENGTH_SHORT).show()
            }
        }
    }

    /**
     * The result is true when the datastore folder is missing, when it holds no .preferences_pb
     * files, or when at least one file was copied, and false only when listing fails.
     */
    private fun backupPrefs(saveDir: File): Boolean {
        // DataStore preferences are persisted in /files/datastore/*.preferences_pb; copy those.
        val datastoreDir = File(context.filesDir, "datastore")
        if (!datastoreDir.exists()) return true // no persisted prefs yet — nothing to copy
        // The start value is true if the listing succeeded and has no matching files, false if
        // listFiles returned null.
        var copied = datastoreDir.listFiles()?.none { it.name.endsWith(".preferences_pb") } ?: false
        datastoreDir.listFiles()?.forEach { file ->
            if (file.name.endsWith(".preferences_pb")) {
                saveDir.mkdirs()
                val destFile = File(saveDir, file.name)
                // copyTo without overwrite throws if the file exists, and the exception reaches
                // the runCatching in backup.
                file.copyTo(destFile)
                copied = true
            }
        }
        return copied
    }

    private fun delete(file: File) {
        file.deleteRecursively()
        allBackup()
    }

    private fun restartApp() {
        val pm = context.packageManager
        // The launch intent may be null, and in that case the process is still killed without a
        // relaunch.
        val launch = pm.getLaunchIntentForPackage(context.packageName)
        // NEW_TASK is needed because the start comes from a dialog's context rather than from an
        // activity.
        launch?.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP)
        if (launch != null) {
            context.startActivity(launch)
        }
        // Killing this process drops all in-memory state, so the relaunched app reads its data
        // again from disk.
        Process.killProcess(Process.myPid())
    }

    class BackupAdapter(
        private val data: List<File>,
        private val onRestore: (File) -> Unit,
        private val onDelete: (File) -> Unit,
    ) : RecyclerView.Adapter<BackupAdapter.Holder>() {
        class Holder(item: View) : RecyclerView.ViewHolder(item) {
            val tvName: TextView = item.findViewById(R.id.tvName)
            val tvDel: ImageView = item.findViewById(R.id.tvDel)
        }

        override fun onBindViewHolder(holder: Holder, position: Int) {
            // Each row shows the folder name, which is the backup's timestamp.
            val item = data[position]
            holder.tvName.text = item.name

            holder.tvName.setOnClickListener {
                onRestore(item)
            }
            holder.tvDel.setOnClickListener {
                onDelete(item)
            }
        }

        override fun getItemCount() = data.size
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder {
            val inflate = LayoutInflater.from(parent.context).inflate(
                R.layout.item_dialog_backup,
                parent,
                false
            )
            return Holder(inflate)
        }

        /** The row clicks as DialogClickListener (kinds 0 and 1) runs them. */
        companion object {
            @JvmStatic
            @JvmName("bindRestoreClick\$lambda\$1")
            fun bindRestoreClick(adapter: BackupAdapter, file: File, view: View) {
                adapter.onRestore(file)
            }

            @JvmStatic
            @JvmName("bindDeleteClick\$lambda\$2")
            fun bindDeleteClick(adapter: BackupAdapter, file: File, view: View) {
                adapter.onDelete(file)
            }
        }
    }

    private fun restore(bakDir: File) {
        scope.launch {
            val bakDb = File(bakDir, "sqlite")
            withContext(Dispatchers.IO) { // 保证文件操作和数据库操作在 IO 线程
                // The compatibility check runs before anything is changed, so a mismatched backup
                // leaves current data untouched.
                if (!appDataManager.isBackupCompatible(bakDb)) {
                    RESULT_VERSION_MISMATCH
                } else {
                    runCatching {
                        val bakPrefs = File(bakDir, "hawk")
                        val sqliteOK = if (bakDb.exists()) {
                            // Any exception from here on turns into RESULT_FAIL through getOrElse.
                            appDataManager.restoreBackup(bakDb)
                            true
                        } else {
                            false
                        }
                        // The hawk dir is optional; success depends on it only when it exists.
                        val prefsOK = if (bakPrefs.exists()) {
                            // Short-circuits: when the sqlite file is missing, preferences are not
                            // restored and the result is RESULT_FAIL.
                            sqliteOK && restorePrefs(bakPrefs)
                        } else {
                            sqliteOK
                        }
                        // 只有在所有操作都成功时才返回成功
                        if (prefsOK) RESULT_OK else RESULT_FAIL
                    }.getOrElse {
                        RESULT_FAIL
                    }
                }
            }.also {
                // The withContext value is one of the three result codes, and it is handled back
                // on the Main dispatcher.
                when (it) {
                    RESULT_VERSION_MISMATCH -> Toast.makeText(
                        context,
                        context.getString(R.string.toast_restore_version_mismatch),
                        Toast.LENGTH_SHORT
                    ).show()

                    RESULT_FAIL -> Toast.makeText(
                        context,
                        context.getString(R.string.toast_restore_fail),
                        Toast.LENGTH_SHORT
                    ).show()

                    RESULT_OK -> {
                        Toast.makeText(
                            context,
                            context.getString(R.string.toast_restore_ok),
                            Toast.LENGTH_SHORT
                        ).show()
                        // Restarts only on full success, so the restored database and preference
                        // files are loaded by a new process.
                        restartApp()
                    }
                }
            }
        }
    }

    /**
     * Returns false when the folder has no .preferences_pb files, and true when at least one file
     * was moved into place or the listing returned null.
     */
    private fun restorePrefs(bakDir: File): Boolean {
        // 恢复DataStore文件到正确的datastore目录
        val datastoreDir = File(context.filesDir, "datastore")
        // mkdirs makes the target folder on a fresh install where DataStore has not yet written
        // anything.
        datastoreDir.mkdirs()

        var restored = false
        val files = bakDir.listFiles() ?: return true
        files.filter { it.name.endsWith(".preferences_pb") }.forEach { file ->
            val destFile = File(datastoreDir, file.name)
            val tempFile = File(datastoreDir, "${file.name}.tmp")

            // 先复制到临时文件，然后移动到目标位置
            file.copyTo(tempFile)
            if (destFile.exists()) destFile.delete()
            // The old file is deleted before the rename, so the target name is free when the temp
            // file is moved onto it.
            tempFile.renameTo(destFile)
            restored = true
        }

        return restored
    }

    companion object {
        /**
         * Private codes passed from the IO block back to the Main-thread handler: -1 for mismatch,
         * 0 for failure and 1 for success.
         */
        private const val RESULT_VERSION_MISMATCH = -1
        private const val RESULT_FAIL = 0
        private const val RESULT_OK = 1

        /** BackupFileCallback mode 0: restore from a backup folder. */
        @JvmStatic
        fun forwardRestore(dialog: BackupDialog, file: File): Any {
            // restore only launches a coroutine, so this returns at once, before the restore has
            // finished.
            dialog.restore(file)
            return Unit
        }

        /** BackupFileCallback other modes: delete a backup folder. */
        @JvmStatic
        fun forwardDelete(dialog: BackupDialog, file: File): Any {
            dialog.delete(file)
            return Unit
        }
    }
}
