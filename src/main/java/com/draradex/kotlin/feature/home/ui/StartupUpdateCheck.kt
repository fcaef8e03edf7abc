/*
 * At startup, runs a silent update check when the preference (default true) allows it and an
 * update is due.
 */
package com.draradex.kotlin.feature.home.ui

/** 启动时更新检查 */
class StartupUpdateCheck(private val activity: HomeActivity) {
    suspend fun run() {
        val checker = activity.videoUpdateChecker
        if (checker.preferences.getBoolean("update_check_startup", true) && checker.isUpdateDue()) {
            checker.checkUpdates(showNotification = false, bypassInFlightGuard = false)
        }
    }
}
