/*
 * Hands the chosen play scale position, unchecked, to viewModel.savePlayScale, suspending until it
 * returns.
 */
package com.draradex.kotlin.feature.setting.ui

internal suspend fun SettingActivity.onPlayScaleSelected(pos: Int) {
    viewModel.savePlayScale(pos)
}
