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
        int kind = this.kind;
        PlayerMenuController controller = this.controller;
        switch (kind) {
            case 0:
                return PlayerMenuController.startCastScan(controller);
            default:
                return PlayerMenuController.provideMenuValue(controller);
        }
    }
}
