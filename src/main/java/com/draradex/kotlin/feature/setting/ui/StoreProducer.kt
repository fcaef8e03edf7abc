package com.draradex.kotlin.feature.setting.ui

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelStore

/**
 * Store producer that returns the [ViewModelStore] of the [ComponentActivity].
 */
class StoreProducer(
    private val activity: ComponentActivity,
) : (() -> ViewModelStore) {
    /**
     * Throws if read before the activity is attached to its application.
     */
    override fun invoke(): ViewModelStore = activity.viewModelStore
}
