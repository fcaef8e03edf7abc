/*
 * Builds a Notification.Builder bound to the given notification channel id.
 */
package unnamed;

import android.app.Notification;
import android.content.Context;

public abstract class NotificationBuilders {
    public static Notification.Builder createBuilder(Context ctx, String channel) {
        return new Notification.Builder(ctx, channel);
    }
}
