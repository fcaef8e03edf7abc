/*
 * Shows a browsable list of drives and their folders and files, where the view model owns the
 * list, current folder, delete mode and sort order, and this screen only renders its flows and
 * forwards user actions. Clicks either delete a drive (in delete mode), open a drive or folder, or
 * start playback of a video file. Webdav files are played with an authorization header that is
 * built from the drive found by walking up the item's parent chain. Back presses unwind in a fixed
 * order: first delete mode, then folder depth, then the default handling.
 */
package com.draradex.kotlin.feature.drive.ui

import android.os.Bundle
import android.view.View
import android.widget.Toast
import androidx.activity.OnBackPressedCallback
import androidx.activity.viewModels
import com.owen.tvrecyclerview.widget.TvRecyclerView
import com.owen.tvrecyclerview.widget.V7LinearLayoutManager
import com.draradex.kotlin.core.common.bean.DriveFolderFile
import com.draradex.kotlin.feature.drive.databinding.ActivityDriveBinding
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import unnamed.AppNavigator
import unnamed.SelectDialog
import unnamed.DriveType
import unnamed.FilePathListener
import unnamed.FilePickerDialog
import unnamed.AppNavigatorImpl
import unnamed.PreferenceStore

/**
 * 云盘页面。
 *
 * 布局：标题 + 删除/添加/排序按钮 + 文件列表。
 * 单击：视频文件 → 播放，目录 → 导航，云盘 → 进入；
 * 长按：删除模式切换。
 */
@AndroidEntryPoint
class DriveActivity : Hilt_DriveActivity<ActivityDriveBinding>() {

    /**
     * Owns the list state; everything shown in the adapter comes from its flows collected in
     * initData.
     */
    private val viewModel: DriveViewModel by viewModels()
    @Inject lateinit var appPreferences: PreferenceStore
    @Inject lateinit var appNavigator: AppNavigator

    private lateinit var adapter: DriveAdapter

    override val layoutId: Int = com.draradex.kotlin.debug.R.layout.activity_drive

    /**
     * Sets up the list and all listeners; data binding to the view model is done separately in
     * initData.
     */
    override fun initView(savedInstanceState: Bundle?) {
        adapter = DriveAdapter()
        binding.mGridView.apply {
            setHasFixedSize(true)
            layoutManager = V7LinearLayoutManager(this@DriveActivity, 1, false)
            @Suppress("DEPRECATION")
            setOnItemListener(object : TvRecyclerView.OnItemListener {
                override fun onItemPreSelected(parent: TvRecyclerView, itemView: View, position: Int) {}
                override fun onItemSelected(parent: TvRecyclerView, itemView: View, position: Int) {}
                override fun onItemClick(parent: TvRecyclerView, itemView: View, position: Int) {}
            })
            adapter = this@DriveActivity.adapter
        }

        // Delete mode is checked first, so in that mode a click never navigates or plays, and
        // non-drive rows simply do nothing.
        adapter.setOnItemClickListener { item, position ->
            if (viewModel.deleteMode.value) {
                // 删除模式下点击：若是云盘则删除
                if (item.isDrive) {
                    val drive = item.driveData
                    if (drive != null) {
                        // The row is dropped from the adapter at once, while the drive itself is
                        // removed through the view model by its id.
                        adapter.remove(position)
                        viewModel.removeDrive(drive.id)
                        Toast.makeText(this@DriveActivity, getString(com.draradex.kotlin.debug.R.string.toast_drive_deleted, item.name), Toast.LENGTH_SHORT).show()
                    }
                }
                // 目录不可删除
                return@setOnItemClickListener
            }
            // 正常点击：导航
            if (item.isDrive) {
                // Drives and plain folders both go through browseFolder; only items flagged isFile
                // take the playback branch.
                viewModel.browseFolder(item)
            } else if (item.isFile) {
                // 视频文件 → 交给播放器处理
                val ext = item.fileType
                // The extension is uppercased and trimmed before lookup, so a fileType of "mp4 "
                // is checked as "MP4"; a null or empty type counts as not a video.
                val isVideo = ext != null && ext.isNotEmpty() &&
                    DriveAdapter.videoExtensions.contains(ext.uppercase().trim())
                if (isVideo) {
                    val fileUrl = item.fileUrl
                    // Without a URL there is nothing to hand to the player, so the click stops
                    // here after a toast.
                    if (fileUrl.isNullOrEmpty()) {
                        Toast.makeText(this@DriveActivity, getString(com.draradex.kotlin.debug.R.string.toast_file_addr_failed), Toast.LENGTH_SHORT).show()
                        return@setOnItemClickListener
                    }
                    // webdav 文件需带鉴权请求头；其他类型无额外 header
                    val headerExtra = buildPlayExtras(item)
                    (appNavigator as AppNavigatorImpl).play(
                        this@DriveActivity, fileUrl, item.name, headerExtra
                    )
                } else {
                    // 非视频文件：提示不支持预览
                    Toast.makeText(this@DriveActivity, getString(com.draradex.kotlin.debug.R.string.toast_preview_unsupported), Toast.LENGTH_SHORT).show()
                }
            } else {
                // 非文件：浏览
                viewModel.browseFolder(item)
            }
        }

        // A long press toggles delete mode whatever row was pressed.
        adapter.setOnItemLongClickListener { _, _ ->
            // 长按 → 删除模式切换
            viewModel.toggleDeleteMode()
        }

        // 删除按钮
        binding.btnRemoveServer.setOnClickListener {
            // With an empty list there is nothing to delete, so delete mode is not entered.
            if (adapter.data.isEmpty()) {
                Toast.makeText(this, getString(com.draradex.kotlin.debug.R.string.toast_no_drive), Toast.LENGTH_SHORT).show()
                return@setOnClickListener
            }
            viewModel.toggleDeleteMode()
        }

        // 添加按钮：对话框选择类型 → 添加
        binding.btnAddServer.setOnClickListener {
            showAddDialog()
        }

        // 排序按钮
        binding.btnSort.setOnClickListener {
            showSortDialog()
        }

        // 返回键：先退出删除模式，再退出当前文件夹；在根层则交给默认处理
        onBackPressedDispatcher.addCallback(this, object : OnBackPressedCallback(true) {
            // Each press undoes one level: leaving delete mode takes priority over leaving a
            // folder.
            override fun handleOnBackPressed() {
                if (viewModel.deleteMode.value) {
                    viewModel.toggleDeleteMode()
                } else if (viewModel.canGoBack()) {
                    viewModel.goBack()
                } else {
                    // Disabling this callback before re-dispatching lets the press fall through to
                    // the next handler instead of looping back here.
                    isEnabled = false
                    onBackPressedDispatcher.onBackPressed()
                }
            }
        })
    }

    override fun initData() {
        // 观察列表
        viewModel.items.collectStarted { list ->
            adapter.setNewData(list)
        }
        // 删除模式
        viewModel.deleteMode.collectStarted { enabled ->
            adapter.setDeleteMode(enabled)
            // The dimmed delete button is the only visual cue for delete mode outside the adapter.
            binding.btnRemoveServer.alpha = if (enabled) 0.6f else 1f
        }
        // 当前文件夹标题
        viewModel.currentFolder.collectStarted { folder ->
            binding.textView.text = folder?.name ?: getString(com.draradex.kotlin.debug.R.string.act_drive)
            // Sorting is only offered inside a folder; at the root (folder == null) the title
            // falls back to the screen name.
            binding.btnSort.visibility = if (folder == null) View.GONE else View.VISIBLE
        }
        // Toast 消息
        viewModel.toast.collectStarted { msg ->
            Toast.makeText(this, msg, Toast.LENGTH_SHORT).show()
        }
    }

    // ── 对话框 ──────────────────────────────────────────────────

    private fun showAddDialog() {
        // Each type's label is picked by its ordinal from the fixed array, so DriveType with
        // ordinal 1 shows the second label; the 1 argument preselects that entry.
        SelectDialog(
            this,
            requireNotNull(getString(com.draradex.kotlin.debug.R.string.drive_select_type)),
            DriveType.entries,
            { arrayOf("本地目录", "Webdav", "Alist网页")[it.ordinal] },
            1,
        ) { driveType, _ ->
            // 根据类型弹出对应设置对话框
            when (driveType) {
                // Local drives use the picked path both as the drive name and as its address.
                DriveType.LOCAL -> {
                    // 文件选择对话框
                    val pickerDialog = FilePickerDialog(this)
                    pickerDialog.listener = object : FilePathListener {
                        override fun onPathSelected(path: String) {
                            viewModel.addDrive(path, DriveType.LOCAL, path)
                            Toast.makeText(this@DriveActivity, getString(com.draradex.kotlin.debug.R.string.toast_added_local_dir), Toast.LENGTH_SHORT).show()
                        }
                    }
                    pickerDialog.show()
                }
                DriveType.WEBDAV -> {
                    // The dialog supplies name, type and credentials, which are stored as-is
                    // through addDrive.
                    WebdavDialog(this)
                        .onConfirm { name, type, creds ->
                            viewModel.addDrive(name, type, creds)
                            Toast.makeText(this@DriveActivity, getString(com.draradex.kotlin.debug.R.string.toast_added_drive, name), Toast.LENGTH_SHORT).show()
                        }
                        .show()
                }
                DriveType.ALISTWEB -> {
                    AlistDriveDialog(this)
                        .onConfirm { name, type, url ->
                            viewModel.addDrive(name, type, url)
                            Toast.makeText(this@DriveActivity, getString(com.draradex.kotlin.debug.R.string.toast_added_drive, name), Toast.LENGTH_SHORT).show()
                        }
                        .show()
                }
            }
        }.show()
    }

    private fun showSortDialog() {
        val options = listOf(
            getString(com.draradex.kotlin.debug.R.string.drive_sort_name_asc),
            getString(com.draradex.kotlin.debug.R.string.drive_sort_name_desc),
            getString(com.draradex.kotlin.debug.R.string.drive_sort_time_asc),
            getString(com.draradex.kotlin.debug.R.string.drive_sort_time_desc),
        )
        // The stored sort index doubles as the preselected option, defaulting to name ascending
        // (0) when nothing is saved; the indices follow the order of the options list.
        val currentPos = appPreferences.getInt(SP_DRIVE_SORT, SORT_NAME_ASC)
        SelectDialog(
            this,
            requireNotNull(getString(com.draradex.kotlin.debug.R.string.drive_select_sort)),
            options,
            { it },
            selectedIndex = currentPos,
        ) { _, pos ->
            appPreferences.putInt(pos, SP_DRIVE_SORT)
            // The chosen index is both persisted and pushed to the view model so the current list
            // re-sorts without reopening the screen.
            viewModel.setSortType(pos)
        }.show()
    }

    // ── 播放请求头 ──

    /**
     * 构建 webdav 直盘播放的扩展 Intent（含鉴权 header）。
     * 非 webdav 类型返回 null（不额外传 header）。
     */
    private fun buildPlayExtras(file: DriveFolderFile): android.content.Intent? {
        // The header is built only when the item's owning drive is webdav and has a stored
        // credential; any other case returns null and playback goes ahead without extras.
        val drive = resolveDrive(file) ?: return null
        if (drive.driveType != DriveType.WEBDAV) return null
        val cred = drive.webDAVBase64Credential ?: return null
        return try {
            val headersJson = org.json.JSONArray()
            val h = org.json.JSONObject().apply {
                put("name", "authorization")
                put("value", "Basic $cred")
            }
            headersJson.put(h)
            val cfg = org.json.JSONObject().apply {
                put("headers", headersJson)
            }
            // The resulting extra is a JSON string such as
            // {"headers":[{"name":"authorization","value":"Basic <cred>"}]} under the key
            // "playerCfg".
            android.content.Intent().putExtra("playerCfg", cfg.toString())
        } catch (t: Throwable) {
            // A JSON failure degrades to playing without headers rather than aborting the click.
            null
        }
    }

    /** 沿父链向上找到云盘节点 */
    private fun resolveDrive(file: DriveFolderFile?): DriveFolderFile? {
        var cur = file
        // Climbs parentFolder links until a drive node is reached, for example file → folder →
        // drive returns the drive, and returns null if no ancestor is a drive.
        while (cur != null && !cur.isDrive) cur = cur.parentFolder
        return cur
    }

    companion object {
        /**
         * Preference key under which the chosen sort index is stored.
         */
        private const val SP_DRIVE_SORT = "storage_drive_sort"

        private const val SORT_NAME_ASC = 0
    }
}
