package unnamed;

import com.draradex.kotlin.feature.play.ui.PlayActivity;

import kotlin.jvm.functions.Function2;

public final class PlayActivityFunction implements Function2 {
    public final PlayActivity activity;
    public final int mode;

    public PlayActivityFunction(PlayActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object first, Object second) {
        int mode = this.mode;
        PlayActivity activity = this.activity;

        switch (mode) {
            case 0:
                return PlayActivity.handleTextIndex(activity, (String) first, (Integer) second);
            case 1:
                return PlayActivity.handleTimes(activity, (Long) first, (Long) second);
            default:
                return PlayActivity.handleIndexes(activity, (Integer) first, (Integer) second);
        }
    }
}
