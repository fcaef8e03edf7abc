/*
 * Hands the chosen background play type position, unchecked, to viewModel.saveBackgroundPlayType.
 */
package com.draradex.kotlin.feature.setting.ui

internal suspend fun SettingActivity.onBackgroundPlayTypeSelected(pos: Int) {
    viewModel.saveBackgroundPlayType(pos)
}
