package com.draradex.kotlin.feature.setting.ui

import unnamed.PreferenceStore

/**
 * Persist the home recommendation style preference.
 *
 * @param appPrefs the preference store to write to
 * @param grid whether the grid style is selected
 */
internal suspend fun SettingActivity.saveHomeRecStyle(appPrefs: PreferenceStore, grid: Boolean) {
    // True selects the grid style; readers must use this same key.
    appPrefs.saveValueSuspend("home_rec_style", grid)
}
