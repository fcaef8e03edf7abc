/*
 * Supplies a value derived from a stored SimpleBasePlayer.State by calling one SimpleBasePlayer
 * static helper, chosen by an integer type fixed at construction. Each get call runs that helper
 * again on the same state object.
 */
package unnamed;

import androidx.media3.common.SimpleBasePlayer;

public final class PlayerStateSupplier implements ObjectFactory {
    /**
     * Values 0 to 8 each select their own helper in get; every other value selects the default
     * helper.
     */
    public final int type;

    public final SimpleBasePlayer.State state;

    public PlayerStateSupplier(SimpleBasePlayer.State state, int type) {
        this.type = type;
        this.state = state;
    }

    @Override
    public final Object get() {
        int type = this.type;
        SimpleBasePlayer.State state = this.state;
        switch (type) {
            case 0:
                return SimpleBasePlayer.r(state);
            case 1:
                return SimpleBasePlayer.e(state);
            case 2:
                return SimpleBasePlayer.l0(state);
            case 3:
                return SimpleBasePlayer.k0(state);
            case 4:
                return SimpleBasePlayer.T(state);
            case 5:
                return SimpleBasePlayer.o0(state);
            case 6:
                return SimpleBasePlayer.k(state);
            case 7:
                return SimpleBasePlayer.B(state);
            case 8:
                return SimpleBasePlayer.t(state);
            // Reached for 9 and any other unmatched value, negatives included.
            default:
                return SimpleBasePlayer.h(state);
        }
    }
}
