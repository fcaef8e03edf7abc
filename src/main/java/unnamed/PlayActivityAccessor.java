package unnamed;

import com.draradex.kotlin.feature.play.ui.PlayActivity;

import kotlin.jvm.functions.Function0;

public final class PlayActivityAccessor implements Function0 {
    public final int index;
    public final PlayActivity activity;

    public PlayActivityAccessor(PlayActivity activity, int index) {
        this.index = index;
        this.activity = activity;
    }

    @Override
    public final Object invoke() {
        // PlayActivity reads these values itself, so no index has a body.
        throw new IllegalArgumentException("No lambda body for index " + index);
    }
}
