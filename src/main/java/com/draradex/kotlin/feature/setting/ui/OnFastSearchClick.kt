package com.draradex.kotlin.feature.setting.ui

/**
 * Toggles the fast search setting.
 */
internal suspend fun SettingActivity.onFastSearchClick() {
    // The new value is the inverse of the stored one, so each click flips it.
    viewModel.saveFastSearch(!viewModel.fastSearch.value)
}
