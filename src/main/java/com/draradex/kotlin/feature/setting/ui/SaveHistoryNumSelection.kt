package com.draradex.kotlin.feature.setting.ui

/** Persist the history count preference. */
internal suspend fun SettingActivity.saveHistoryNumSelection(pos: Int) {
    // The raw position is stored, so its meaning follows the option order.
    viewModel.saveHistoryNum(pos)
}
