/*
 * Hands the chosen locale position, unchecked, to viewModel.saveLocale, suspending until it
 * returns.
 */
package com.draradex.kotlin.feature.setting.ui

internal suspend fun SettingActivity.onLocaleChosen(pos: Int) {
    viewModel.saveLocale(pos)
}
