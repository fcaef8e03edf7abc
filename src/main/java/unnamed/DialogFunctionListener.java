package unnamed;

import com.draradex.kotlin.feature.play.ui.PlayEpisodeDialog;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * The item callbacks of PlayEpisodeDialog's lists. kind 0 receives a play flag (String) and
 * switches to it; kind 1 receives an episode index (Integer) and selects it.
 */
public final class DialogFunctionListener implements Function1<Object, Unit> {
    public final PlayEpisodeDialog dialog;
    public final int kind;

    public DialogFunctionListener(PlayEpisodeDialog dialog, int kind) {
        this.dialog = dialog;
        this.kind = kind;
    }

    @Override
    public final Unit invoke(Object value) {
        switch (kind) {
            case 0:
                return PlayEpisodeDialog.selectFlag(dialog, (String) value);
            default:
                return PlayEpisodeDialog.selectEpisode(dialog, (Integer) value);
        }
    }
}
