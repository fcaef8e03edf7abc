/*
 * Hands the chosen theme position, unchecked, to viewModel.saveTheme, suspending until it returns.
 */
package com.draradex.kotlin.feature.setting.ui

internal suspend fun SettingActivity.onThemeSelected(pos: Int) {
    viewModel.saveTheme(pos)
}
