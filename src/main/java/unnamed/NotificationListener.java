/*
 * Serves as both a notification-id provider and a ListenerSet event, carrying one integer and a
 * mode. getNotificationId passes the integer and the session to
 * DefaultMediaNotificationProvider.Builder.a. invoke casts each listener to Player.Listener and
 * passes it, with the integer, to a static RemoteCastPlayer handler.
 */
package unnamed;

import androidx.media3.cast.RemoteCastPlayer;
import androidx.media3.common.Player;
import androidx.media3.common.util.ListenerSet;
import androidx.media3.session.DefaultMediaNotificationProvider;
import androidx.media3.session.MediaSession;

public final class NotificationListener implements DefaultMediaNotificationProvider.NotificationIdProvider, ListenerSet.Event {
    public final int mode;
    public final int notificationId;

    public NotificationListener(int notificationId, int mode) {
        this.mode = mode;
        this.notificationId = notificationId;
    }

    @Override
    public int getNotificationId(MediaSession mediaSession) {
        return DefaultMediaNotificationProvider.Builder.a(this.notificationId, mediaSession);
    }

    @Override
    public void invoke(Object obj) {
        int i = this.mode;
        int i2 = this.notificationId;
        Player.Listener listener = (Player.Listener) obj;
        // Mode 1 calls t; any other mode calls c.
        switch (i) {
            case 1:
                RemoteCastPlayer.t(i2, listener);
                return;
            default:
                RemoteCastPlayer.c(i2, listener);
                return;
        }
    }
}
