/*
 * Returns the activity's ViewModelStore on invocation, so ViewModels obtained through it are
 * scoped to that activity.
 */
package com.draradex.kotlin.feature.live.ui

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelStore

class LivePlayActivityViewModelStoreProducer(private val activity: ComponentActivity) :
    Function0<ViewModelStore> {
    override operator fun invoke() = activity.viewModelStore
}
