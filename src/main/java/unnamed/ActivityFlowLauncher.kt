/*
 * Builds a data flow from a prefetching source tied to the activity. It then collects that flow
 * with an ItemFilter that wraps the same filter.
 */
package unnamed

import android.app.Activity

class ActivityFlowLauncher(private val itemFilter: ItemFilter2, private val activity: Activity) {
    suspend operator fun invoke() {
        val source = FlowSource(itemFilter.provider, activity, null)
        val flow = FlowBuilder(PrefetchSource(source), itemFilter, 1).toDataFlow()
        
        val collector = ItemFilter(1, itemFilter)
        flow.collect(collector)
    }
}
