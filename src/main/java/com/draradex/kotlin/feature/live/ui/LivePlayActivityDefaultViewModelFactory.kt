/*
 * Supplies the activity's default ViewModel factory as a no-argument function, read only when
 * invoked.
 */
package com.draradex.kotlin.feature.live.ui

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelProvider

class LivePlayActivityDefaultViewModelFactory(private val activity: ComponentActivity) :
    Function0<ViewModelProvider.Factory> {
    override operator fun invoke() = activity.defaultViewModelProviderFactory
}
