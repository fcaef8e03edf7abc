package com.draradex.kotlin.feature.setting.ui

/**
 * Clear all cached data, run the update check, then reset its counter and
 * the stored last check time.
 */
internal suspend fun SettingActivity.clearCacheOnBack() {
    apiConfig.clearAllCache()
    videoUpdateChecker.runCheck()
    // Reset only after runCheck returns, so the next interval counts from zero.
    videoUpdateChecker.checkCounter.set(0)
    videoUpdateChecker.prefs.saveValueSuspend("update_check_last_time", 0L)
}
