package unnamed;

import com.draradex.kotlin.feature.play.ui.PlayFragment;

import kotlin.jvm.functions.Function0;

public final class PlayFragmentCallback implements Function0 {
    public final int kind;
    public final PlayFragment fragment;

    public PlayFragmentCallback(PlayFragment fragment, int kind) {
        this.kind = kind;
        this.fragment = fragment;
    }

    @Override
    public final Object invoke() {
        // PlayFragment provides these values in its own lambdas, so no kind has a body.
        throw new IllegalArgumentException("No lambda body for kind " + kind);
    }
}
