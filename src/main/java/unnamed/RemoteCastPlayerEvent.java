/*
 * A listener-set event that passes a stored int and boolean, together with the listener it is
 * invoked with, to one of three static RemoteCastPlayer methods chosen by kind. The two-argument
 * constructor always uses kind 1. The three-argument constructor takes the kind directly, and any
 * kind other than 0 or 1 goes to the third method.
 */
package unnamed;

import androidx.media3.cast.RemoteCastPlayer;
import androidx.media3.common.Player;
import androidx.media3.common.util.ListenerSet;

public final class RemoteCastPlayerEvent implements ListenerSet.Event {
    public final int kind;
    public final boolean flag;
    public final int value;

    public RemoteCastPlayerEvent(int i, boolean z) {
        this.kind = 1;
        this.value = i;
        this.flag = z;
    }

    @Override
    public final void invoke(Object obj) {
        switch (this.kind) {
            case 0:
                RemoteCastPlayer.n(this.value, this.flag, (Player.Listener) obj);
                return;
            case 1:
                RemoteCastPlayer.v(this.value, this.flag, (Player.Listener) obj);
                return;
            default:
                RemoteCastPlayer.e(this.value, this.flag, (Player.Listener) obj);
                return;
        }
    }

    public RemoteCastPlayerEvent(boolean z, int i, int i2) {
        this.kind = i2;
        this.flag = z;
        this.value = i;
    }
}
