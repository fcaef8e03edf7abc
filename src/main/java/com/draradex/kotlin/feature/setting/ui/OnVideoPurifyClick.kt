package com.draradex.kotlin.feature.setting.ui

/**
 * Toggles the video purify setting.
 */
internal suspend fun SettingActivity.onVideoPurifyClick() {
    // The new value is the negation of the current value, so repeated clicks alternate.
    viewModel.saveVideoPurify(!viewModel.videoPurify.value)
}
