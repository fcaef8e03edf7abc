/*
 * Supplies creation extras for a ViewModel lookup, using the given producer when present and
 * otherwise the activity's default extras.
 */
package com.draradex.kotlin.feature.home.ui

import androidx.activity.ComponentActivity
import androidx.lifecycle.viewmodel.CreationExtras

/** ViewModel Extras provider */
class ViewModelExtrasProvider(
    private val extrasProducer: (() -> CreationExtras)?,
    private val activity: ComponentActivity
) : () -> CreationExtras {
    override fun invoke(): CreationExtras {
        return extrasProducer?.invoke() ?: activity.defaultViewModelCreationExtras
    }
}
