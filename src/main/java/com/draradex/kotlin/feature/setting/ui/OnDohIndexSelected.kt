/*
 * Hands the chosen DoH position, unchecked, to viewModel.saveDohIndex, suspending until it
 * returns.
 */
package com.draradex.kotlin.feature.setting.ui

internal suspend fun SettingActivity.onDohIndexSelected(pos: Int) {
    viewModel.saveDohIndex(pos)
}
