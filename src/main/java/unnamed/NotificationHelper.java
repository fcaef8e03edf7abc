/*
 * Built from a Context, it fetches the NotificationManager through the "notification" system
 * service in the constructor. The class also has static fields shared by every instance: a
 * SideChannelWorker, a channel id, a HashSet and two lock objects.
 */
package unnamed;

import android.app.NotificationManager;
import android.content.Context;

import java.util.HashSet;

public final class NotificationHelper {
   public final NotificationManager notificationManager;
   public final Context context;
   public static final Object instanceLock = new Object();
   public static SideChannelWorker instance;
   public static String channelId;
   public static final Object pendingLock = new Object();
   public static HashSet pendingChannels = new HashSet();

   public NotificationHelper(Context context) {
      this.context = context;
      Object service = context.getSystemService("notification");
      this.notificationManager = (NotificationManager) service;
   }
}
