/*
 * Lazily yields creation extras for a ViewModel: the given producer's result when one is supplied,
 * otherwise the activity's default extras.
 */
package com.draradex.kotlin.feature.detail.ui

import androidx.activity.ComponentActivity
import androidx.lifecycle.viewmodel.CreationExtras

/** 默认创建额外参数提供者 */
private class DefaultExtrasProvider(
    private val extrasProducer: (() -> CreationExtras)?,
    private val activity: ComponentActivity
) : () -> CreationExtras {
    override fun invoke(): CreationExtras {
        return extrasProducer?.invoke() ?: activity.defaultViewModelCreationExtras
    }
}
