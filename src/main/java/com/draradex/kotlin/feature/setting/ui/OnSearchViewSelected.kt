/*
 * Hands the chosen search view position, unchecked, to viewModel.saveSearchView, suspending until
 * it returns.
 */
package com.draradex.kotlin.feature.setting.ui

internal suspend fun SettingActivity.onSearchViewSelected(pos: Int) {
    viewModel.saveSearchView(pos)
}
