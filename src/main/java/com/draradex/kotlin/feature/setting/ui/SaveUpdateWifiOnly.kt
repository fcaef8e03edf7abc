package com.draradex.kotlin.feature.setting.ui

/** Persist the "WiFi only" update check preference. */
internal suspend fun SettingActivity.saveUpdateWifiOnly(pos: Int) {
    // Position 0 means WiFi only; every other position stores false.
    viewModel.saveUpdateCheckWifiOnly(pos == 0)
}
