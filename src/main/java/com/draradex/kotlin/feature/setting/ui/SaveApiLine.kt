package com.draradex.kotlin.feature.setting.ui

import android.widget.Toast
import com.draradex.kotlin.debug.R
import unnamed.HeaderEntry

/**
 * Persist the selected API line and show a confirmation toast.
 *
 * @param line the selected [HeaderEntry]
 */
internal suspend fun SettingActivity.saveApiLine(line: HeaderEntry) {
    // The cast throws when the entry value is not a String; the field shows that same value.
    viewModel.saveApiUrl(line.value as String)
    binding.tvApi.setText(line.value)
    Toast.makeText(this, getString(R.string.toast_cache_cleared), Toast.LENGTH_SHORT).show()
}
