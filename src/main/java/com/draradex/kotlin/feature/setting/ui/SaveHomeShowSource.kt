package com.draradex.kotlin.feature.setting.ui

/** Toggle the home screen show-source preference. */
internal suspend fun SettingActivity.saveHomeShowSource() {
    // Stores the inverse of the current value; the cast throws when the value is null.
    viewModel.saveHomeShowSource(!(viewModel.homeShowSource.value as Boolean))
}
