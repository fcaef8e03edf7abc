/*
 * Supplies the activity's ViewModel store on each call, so ViewModels are scoped to that activity.
 */
package com.draradex.kotlin.feature.home.ui

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelStore

/** ViewModel Store provider */
class ViewModelStoreProvider(
    private val activity: ComponentActivity
) : () -> ViewModelStore {
    override fun invoke(): ViewModelStore {
        return activity.viewModelStore
    }
}
