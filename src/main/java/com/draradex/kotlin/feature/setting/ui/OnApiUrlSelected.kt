package com.draradex.kotlin.feature.setting.ui

import android.widget.Toast
import com.draradex.kotlin.debug.R

/**
 * Saves the chosen API url, shows it and tells the user the cache was cleared.
 */
internal suspend fun SettingActivity.onApiUrlSelected(api: String) {
        // If the save throws, the label and the toast are both skipped.
        viewModel.saveApiUrl(api)
        binding.tvApi.text = api
        Toast.makeText(this, getString(R.string.toast_cache_cleared), Toast.LENGTH_SHORT).show()
    }
