/*
 * Defers one of four SubtitleController actions, chosen by kind at construction, until it is
 * invoked, and returns that action's result.
 */
package unnamed;

import com.draradex.kotlin.feature.play.ui.SubtitleController;

import kotlin.jvm.functions.Function0;

public final class SubtitleGetter implements Function0 {
    public final int kind;
    public final SubtitleController controller;

    public SubtitleGetter(SubtitleController controller, int subKind) {
        this.kind = subKind;
        this.controller = controller;
    }

    @Override
    public final Object invoke() {
        int kind = this.kind;
        SubtitleController controller = this.controller;
        // Kind 0 runs the internal action, 1 picks an external file and 2 searches. Any other
        // value, negatives included, opens styling.
        switch (kind) {
            case 0:
                return SubtitleController.onInternalClicked(controller);
            case 1:
                return SubtitleController.onPickExternalClicked(controller);
            case 2:
                return SubtitleController.onSearchClicked(controller);
            default:
                return SubtitleController.onStyleClicked(controller);
        }
    }
}
