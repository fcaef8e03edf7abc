package com.draradex.kotlin.feature.setting.ui

import android.widget.Toast
import com.draradex.kotlin.debug.R

/**
 * Persist the selected API line and show a confirmation toast.
 *
 * @param line the selected line, a [Pair] of name and url
 */
internal suspend fun SettingActivity.saveApiLine(line: Pair<String, String>) {
    // The field shows the same url that is saved.
    viewModel.saveApiUrl(line.second)
    binding.tvApi.setText(line.second)
    Toast.makeText(this, getString(R.string.toast_cache_cleared), Toast.LENGTH_SHORT).show()
}
