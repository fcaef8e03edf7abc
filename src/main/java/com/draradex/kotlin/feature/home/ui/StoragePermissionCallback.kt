/*
 * Handles the storage permission result. When nothing is denied, it clears the cache and reloads.
 * Otherwise it shows a dialog whose text depends on whether any denial is permanent, and offers to
 * open settings for the denied permissions.
 */
package com.draradex.kotlin.feature.home.ui

import androidx.appcompat.app.AlertDialog
import com.hjq.permissions.OnPermissionCallback
import com.hjq.permissions.XXPermissions
import com.hjq.permissions.permission.base.IPermission

/** 存储权限回调 */
class StoragePermissionCallback(private val activity: HomeActivity) : OnPermissionCallback {
    override fun onPermissionResult(granted: List<IPermission>, denied: List<IPermission>) {
        if (denied.isEmpty()) {
            activity.clearCacheAndReload()
        } else {
            // A single permanent denial is enough to choose the permanent-denial message.
            val permDenied = denied.any { it.isDoNotAskAgainPermission(activity) }
            val msg = if (permDenied) {
                "存储权限已被永久拒绝，请前往应用设置手动开启，否则无法清理缓存。"
            } else {
                "存储权限被拒绝，无法清理缓存。是否前往设置开启权限？"
            }
            AlertDialog.Builder(activity)
                .setTitle("权限提醒")
                .setMessage(msg)
                .setPositiveButton("去设置") { _, _ -> XXPermissions.startPermissionActivity(activity, denied) }
                .setNegativeButton("取消", null)
                .create()
                .show()
        }
    }
}
