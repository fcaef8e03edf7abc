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
        // PlayActivity handles these callbacks in its own lambdas, so no mode has a body.
        throw new IllegalArgumentException("No lambda body for mode " + mode);
    }
}
