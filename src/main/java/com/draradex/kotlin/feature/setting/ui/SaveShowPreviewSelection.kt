package com.draradex.kotlin.feature.setting.ui

/** Persist the show-preview preference. */
internal suspend fun SettingActivity.saveShowPreviewSelection(pos: Int) {
    // Position 0 enables the preview; every other position disables it.
    viewModel.saveShowPreview(pos == 0)
}
