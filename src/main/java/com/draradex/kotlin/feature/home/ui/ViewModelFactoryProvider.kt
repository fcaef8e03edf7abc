/*
 * Supplies the activity's default ViewModel factory, reading it from the activity on each call
 * instead of keeping it.
 */
package com.draradex.kotlin.feature.home.ui

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelProvider

/** ViewModel Factory provider */
class ViewModelFactoryProvider(
    private val activity: ComponentActivity
) : () -> ViewModelProvider.Factory {
    override fun invoke(): ViewModelProvider.Factory {
        return activity.defaultViewModelProviderFactory
    }
}
