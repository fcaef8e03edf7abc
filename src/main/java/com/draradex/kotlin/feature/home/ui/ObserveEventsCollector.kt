/*
 * Routes UI events from a flow to the home activity. Status events pick, by name, a content
 * refresh, an error toast or the submit-all handler. Refresh events pick, by numeric type, a
 * refresh or a reset and reload.
 */
package com.draradex.kotlin.feature.home.ui

import android.widget.Toast
import kotlinx.coroutines.flow.FlowCollector
import unnamed.RefreshEvent
import unnamed.StatusEvent
import unnamed.UiEvent

/** App 事件收集器 */
class ObserveEventsCollector(private val activity: HomeActivity) : FlowCollector<UiEvent> {
    override suspend fun emit(value: UiEvent) {
        if (value is StatusEvent) {
            when (value.name) {
                "py_loader_ready" -> activity.viewModel.refreshHomeContent()
                "py_loader_error" -> Toast.makeText(activity, "Python 引擎初始化失败", Toast.LENGTH_SHORT).show()
                "submit_all" -> activity.handleSubmitAll()
            }
        } else if (value is RefreshEvent) {
            // Types 6 and 8 trigger the same reset; any other type or name is ignored.
            when (value.type) {
                1 -> activity.viewModel.refreshHomeContent()
                6 -> activity.viewModel.resetAndReload(true)
                8 -> activity.viewModel.resetAndReload(true)
            }
        }
    }
}
