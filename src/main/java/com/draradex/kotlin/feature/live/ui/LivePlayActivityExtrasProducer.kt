/*
 * Produces ViewModel creation extras, preferring the supplied producer's result and otherwise
 * using the activity's defaults.
 */
package com.draradex.kotlin.feature.live.ui

import androidx.activity.ComponentActivity
import androidx.lifecycle.viewmodel.CreationExtras

class LivePlayActivityExtrasProducer(
    private val extrasProducer: Function0<CreationExtras>?,
    private val activity: ComponentActivity
) : Function0<CreationExtras> {
    /**
     * With a null producer, the activity's default extras are used.
     */
    override operator fun invoke() =
        extrasProducer?.invoke() ?: activity.defaultViewModelCreationExtras
}
