package com.draradex.kotlin.feature.setting.ui

/**
 * Persist the home recommendation content preference.
 *
 * @param pos the selected position
 */
internal suspend fun SettingActivity.saveHomeRecSelection(pos: Int) {
    // The raw position is stored, so its meaning follows the option order.
    viewModel.saveHomeRec(pos)
}
