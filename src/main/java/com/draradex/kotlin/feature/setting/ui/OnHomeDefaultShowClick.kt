package com.draradex.kotlin.feature.setting.ui

/**
 * Toggles the home default show setting.
 */
internal suspend fun SettingActivity.onHomeDefaultShowClick() {
    // The new value is the negation of the current value, so repeated clicks alternate.
    viewModel.saveHomeDefaultShow(!viewModel.homeDefaultShow.value)
}
