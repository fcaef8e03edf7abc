package com.draradex.kotlin.feature.setting.ui

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelProvider

/**
 * Factory producer that returns the default view model factory from the
 * [ComponentActivity].
 */
class DefaultFactoryProducer(
    private val activity: ComponentActivity,
) : (() -> ViewModelProvider.Factory) {
    /**
     * Read on every call, so the activity's current factory is returned rather than a cached one.
     */
    override fun invoke(): ViewModelProvider.Factory = activity.defaultViewModelProviderFactory
}
