package unnamed;

import com.draradex.kotlin.feature.play.ui.PlayerMenuController;

import kotlin.jvm.functions.Function0;

public final class PlayerMenuCallback implements Function0 {
    public final int kind;
    public final PlayerMenuController controller;

    public PlayerMenuCallback(PlayerMenuController controller, int kind) {
        this.kind = kind;
        this.controller = controller;
    }

    @Override
    public final Object invoke() {
        // PlayerMenuController runs these as its own lambdas, so no kind has a body.
        throw new IllegalArgumentException("No lambda body for kind " + kind);
    }
}
