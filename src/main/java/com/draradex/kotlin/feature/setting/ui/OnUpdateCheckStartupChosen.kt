package com.draradex.kotlin.feature.setting.ui

/**
 * Stores the startup update check choice (position 0 enables it), then
 * re-checks which features must be disabled.
 */
internal suspend fun SettingActivity.onUpdateCheckStartupChosen(pos: Int) {
    // Any position other than 0, negatives included, turns startup checking off.
    val newVal = pos == 0
    viewModel.saveUpdateCheckStartup(newVal)
    // Runs only after the save returns, with the new value already stored.
    checkAndDisableFeature()
}
