package com.draradex.kotlin.feature.setting.ui

/**
 * Stores the update check choice (position 0 enables it) and refreshes
 * the enabled state of the dependent rows.
 */
internal suspend fun SettingActivity.onUpdateCheckEnableChosen(pos: Int) {
    // Any position other than 0, negatives included, turns the check off.
    val newVal = pos == 0
    viewModel.saveUpdateCheckEnable(newVal)
    // Runs only after the save returns, with the new value already stored.
    updateEnabledState()
}
