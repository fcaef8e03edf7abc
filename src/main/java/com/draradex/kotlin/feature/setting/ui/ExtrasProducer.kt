package com.draradex.kotlin.feature.setting.ui

import androidx.activity.ComponentActivity
import androidx.lifecycle.viewmodel.CreationExtras

/**
 * Extras producer that delegates to the supplied [extrasProducer] if non-null,
 * otherwise returns the default view model creation extras from the [activity].
 */
class ExtrasProducer(
    private val extrasProducer: (() -> CreationExtras)?,
    private val activity: ComponentActivity,
) : (() -> CreationExtras) {
    /**
     * A supplied producer always wins, even when its extras are empty; activity defaults apply
     * only when none was given.
     */
    override fun invoke(): CreationExtras = extrasProducer?.invoke() ?: activity.defaultViewModelCreationExtras
}
