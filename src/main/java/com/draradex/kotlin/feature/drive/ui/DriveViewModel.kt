/*
 * Backs a screen that lists saved storage drives and browses their folders, publishing the sorted
 * listing, the folder being shown and a delete-mode flag as StateFlows. A null current folder
 * means the drive list is shown. browseFolder and goBack move through folders, keeping the folders
 * left behind on a deque. Drives are read from the storage-drive DAO and folder contents from
 * DriveClient, both inside launchIO, and the results go through updateItems. updateItems keeps an
 * unsorted copy, so setSortType can re-sort without reloading.
 */
package com.draradex.kotlin.feature.drive.ui

import androidx.lifecycle.SavedStateHandle
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.draradex.kotlin.core.common.bean.DriveFolderFile
import com.draradex.kotlin.core.data.entity.StorageDrive
import java.text.Collator
import java.util.Locale
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import unnamed.DriveClient
import unnamed.DriveType
import unnamed.ErrorToastViewModel
import unnamed.PreferenceStore
import unnamed.VodRepository

class DriveViewModel(
    private val roomDataManger: VodRepository,
    private val driveBrowser: DriveClient,
    private val appPreferences: PreferenceStore,
    dependencies: SavedStateHandle,
) : ErrorToastViewModel() {
    private val _items = MutableStateFlow<List<DriveFolderFile>>(emptyList())
    val items: StateFlow<List<DriveFolderFile>> = _items.asStateFlow()
    /**
     * Unsorted copy of the last loaded list, guarded by synchronizing on itself, so a new sort
     * order always starts from the loaded order.
     */
    private val _rawItems = ArrayList<DriveFolderFile>()
    private val _deleteMode = MutableStateFlow(false)
    val deleteMode: StateFlow<Boolean> = _deleteMode.asStateFlow()
    /** null 表示"显示网盘列表"，非 null 表示"显示已选网盘的文件夹" */
    private val _currentFolder = MutableStateFlow<DriveFolderFile?>(null)
    val currentFolder: StateFlow<DriveFolderFile?> = _currentFolder.asStateFlow()

    // 导航栈：记录子文件夹导航路径（进入子文件夹时 push 父文件夹，返回时 pop）
    private val folderStack = ArrayDeque<DriveFolderFile>()
    /**
     * The starting order comes from the stored preference and defaults to name ascending;
     * setSortType changes only this field.
     */
    private var sortType = appPreferences.getInt("storage_drive_sort", SORT_BY_NAME_ASC)

    init {
        loadDrives()
    }

    /**
     * 浏览文件夹
     */
    fun browseFolder(folder: DriveFolderFile?) {
        // A null folder means going back to the drive list.
        if (folder == null) {
            loadDrives()
            return
        }

        if (folder.isDrive) {
            // Opening a drive starts a new path, so nothing from an earlier drive can be popped
            // later.
            folderStack.clear()
            _currentFolder.value = folder
            loadFiles(folder, null)
        } else {
            val previous = _currentFolder.value
            if (previous != null) {
                // Push the folder being left so goBack can restore it; coming from the drive list
                // (previous null) pushes nothing.
                folderStack.addLast(previous)
            }
            _currentFolder.value = folder
            loadFiles(folder, previous)
        }
    }

    /**
     * 是否可以返回上一级
     */
    fun canGoBack(): Boolean = _currentFolder.value != null

    /**
     * 返回上一级
     */
    fun goBack() {
        if (folderStack.isNotEmpty()) {
            // Example: drive D, then folder A, then folder B leaves the stack as [D, A] with B
            // shown. goBack pops A and loads it, then pops D and loads its root, and a third call
            // finds the stack empty and shows the drive list.
            val prev = folderStack.removeLast()
            _currentFolder.value = prev
            // prev 如果是网盘本身，加载其根目录文件
            if (prev.isDrive) {
                loadFiles(prev, null)
            } else {
                // 子文件夹，找到对应的父文件夹并加载
                val parentFolder = folderStack.lastOrNull()
                loadFiles(prev, parentFolder)
            }
        } else {
            // 栈空：应该回到网盘列表视图
            if (_currentFolder.value != null) {
                // The guard skips a reload when the drive list is already shown.
                _currentFolder.value = null
                loadDrives()
            }
        }
    }

    /**
     * 加载网盘列表
     */
    fun loadDrives() {
        // Navigation state is reset at once, before the async load starts.
        _currentFolder.value = null
        folderStack.clear()
        launchIO {
            val drives = runCatching {
                roomDataManger.dbProvider.database.storageDriveDao().getAll()
            }.getOrDefault(emptyList<StorageDrive>())

            val items = drives.map { drive ->
                val info = DriveFolderFile.DriveInfo(
                    drive.id,
                    drive.name,
                    drive.type,
                    drive.configJson,
                )
                DriveFolderFile(info)
            }
            // If a drive was opened while this load ran, the drive list is not applied, so it
            // cannot replace that folder's contents.
            if (_currentFolder.value == null) {
                updateItems(items)
            }
        }
    }

    /**
     * 添加网盘
     */
    fun addDrive(name: String, type: DriveType, configJson: String?) {
        launchIO {
            // A null or empty config is stored as null. LOCAL wraps the string as {"url": ...};
            // other types must parse as a JSON object, else the drive is saved with a null config.
            val config = if (configJson?.isNotEmpty() == true) {
                if (type == DriveType.LOCAL) {
                    runCatching { JsonObject().apply { addProperty("url", configJson) } }.getOrNull()
                } else {
                    runCatching { JsonParser.parseString(configJson).asJsonObject }.getOrNull()
                }
            } else {
                null
            }
            val drive = StorageDrive().apply {
                this.name = name
                // Stored as the enum ordinal, so reordering DriveType changes what saved rows
                // mean.
                this.type = type.ordinal
                this.configJson = config?.toString()
            }
            roomDataManger.dbProvider.database.storageDriveDao().insert(drive)
            // loadDrives sets the current folder to null, so adding a drive returns to the drive
            // list.
            loadDrives()
        }
    }

    fun toggleDeleteMode() {
        _deleteMode.value = !_deleteMode.value
    }

    fun removeDrive(driveId: Int) {
        launchIO {
            roomDataManger.dbProvider.database.storageDriveDao().delete(driveId)
            // Reload only while the drive list is visible.
            if (_currentFolder.value == null) {
                loadDrives()
            }
        }
    }

    // ===== 文件浏览 =====

    private fun loadFiles(drive: DriveFolderFile, path: DriveFolderFile?) {
        launchIO {
            val files = runCatching {
                // drive is the folder to show (a drive's root or a folder under it), so it is the path listed.
                driveBrowser.getFolderFileList(drive, if (drive.isDrive) null else drive)
            }.onFailure { toast(it.message ?: it.toString()) }.getOrDefault(emptyList())
            updateItems(files)
        }
    }

    private fun updateItems(files: List<DriveFolderFile>) {
        // The lock keeps the raw copy and the published list in step when setSortType runs on
        // another thread.
        synchronized(_rawItems) {
            _rawItems.clear()
            _rawItems.addAll(files)
            _items.value = sort(files)
        }
    }

    /**
     * 排序
     */
    fun setSortType(sortType: Int) {
        // The same type returns early and skips a re-sort.
        if (this.sortType == sortType) return
        this.sortType = sortType
        synchronized(_rawItems) {
            _items.value = sort(_rawItems)
        }
    }

    private fun sort(items: List<DriveFolderFile>): List<DriveFolderFile> {
        if (items.isEmpty()) return items
        return items.sortedWith { o1, o2 ->
            val n1 = (o1.name ?: "").uppercase(Locale.CHINESE)
            val n2 = (o2.name ?: "").uppercase(Locale.CHINESE)
            when (sortType) {
                SORT_BY_NAME_DESC -> Collator.getInstance(Locale.CHINESE).compare(n2, n1)
                SORT_BY_TIME_ASC -> {
                    val t1 = o1.lastModifiedDate ?: 0L
                    val t2 = o2.lastModifiedDate ?: 0L
                    t1.compareTo(t2)
                }
                SORT_BY_TIME_DESC -> {
                    val t1 = o1.lastModifiedDate ?: 0L
                    val t2 = o2.lastModifiedDate ?: 0L
                    t2.compareTo(t1)
                }
                else -> Collator.getInstance(Locale.CHINESE).compare(n1, n2)
            }
        }
    }

    companion object {
        /**
         * Values 0 to 3 are the ones that sort and the stored preference use.
         */
        const val SORT_BY_NAME_ASC = 0
        const val SORT_BY_NAME_DESC = 1
        const val SORT_BY_TIME_ASC = 2
        const val SORT_BY_TIME_DESC = 3
    }
}
