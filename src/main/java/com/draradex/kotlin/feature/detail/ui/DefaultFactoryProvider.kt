/*
 * Returns the activity's default ViewModel factory each time it is invoked, read at call time
 * rather than when constructed.
 */
package com.draradex.kotlin.feature.detail.ui

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelProvider

/** 默认ViewModel工厂提供者 */
private class DefaultFactoryProvider(
    private val activity: ComponentActivity
) : () -> ViewModelProvider.Factory {
    override fun invoke(): ViewModelProvider.Factory = activity.defaultViewModelProviderFactory
}
