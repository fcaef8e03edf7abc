/*
 * Runs the recomposer's task in its run context. Because the tag check sits in a finally block,
 * the composition context tag is also handled when the run throws or is cancelled.
 */
package unnamed

import android.view.View
import com.draradex.kotlin.debug.R

class RecomposerTagCleaner(
    private val newRecomposer: RecomposeDriver,
    private val rootView: View
) {

    suspend operator fun invoke() {
        try {
            CoreHelpers.runWith(newRecomposer.runContext, RecomposeTask(2))
        } finally {
            // 仅当视图仍指向该重组器时清除标记
            if (ViewTags.compositionContext(rootView) === newRecomposer) {
                rootView.setTag(R.id.androidx_compose_ui_view_composition_context, null)
            }
        }
    }
}
