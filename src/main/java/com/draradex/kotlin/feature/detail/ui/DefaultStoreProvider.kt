/*
 * Returns the activity's ViewModel store each time it is invoked, read at call time.
 */
package com.draradex.kotlin.feature.detail.ui

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelStore

/** 默认ViewModel存储提供者 */
private class DefaultStoreProvider(
    private val activity: ComponentActivity
) : () -> ViewModelStore {
    override fun invoke(): ViewModelStore = activity.viewModelStore
}
