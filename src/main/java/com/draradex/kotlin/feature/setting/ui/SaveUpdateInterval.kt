package com.draradex.kotlin.feature.setting.ui

/** Persist the update check interval and disable feature if needed. */
internal suspend fun SettingActivity.saveUpdateInterval(pos: Int) {
    // pos indexes updateIntervalValues and must be in range; the interval is saved before the
    // feature check runs.
    viewModel.saveUpdateCheckInterval(updateIntervalValues[pos])
    checkAndDisableFeature()
}
