/*
 * Runs the local control server as a foreground Android service and shows the current video in a
 * notification with previous, play/pause and next buttons. Callers use the static start and stop
 * methods. start sets startRequested and asks the system to start the service. onStartCommand then
 * shows the notification, sets started, and either applies a pending stop or calls startServer on
 * the injected ControlManager. onDestroy stops the server and removes the notification. Each
 * button fires a broadcast to this app's package that carries one of the ACTION_ codes.
 */
package com.draradex.kotlin.core.server;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ServiceInfo;
import android.os.Build;
import android.os.IBinder;

import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;

import java.util.List;

import kotlin.collections.CollectionsKt;
import kotlin.text.StringsKt;

public final class PlayService extends Hilt_PlayService {
    private static final String CHANNEL_ID = "tvbox_play_service";
    private static final int NOTIFICATION_ID = 1;
    /**
     * Used until a start intent carries non-empty info. With no "&&" the whole string is the title
     * and the subtitle is empty.
     */
    private static final String DEFAULT_VIDEO_INFO = "TVBox&&第一集";

    public static final String ACTION_PLAY_CONTROL = "com.draradex.kotlin.core.server.action.PLAY_CONTROL";
    public static final String EXTRA_CONTROL_ACTION = "control_action";
    public static final String EXTRA_VIDEO_INFO = "video_info";

    /**
     * These codes go in EXTRA_CONTROL_ACTION of each button's broadcast.
     */
    public static final int ACTION_PREV = 0x01;
    public static final int ACTION_PLAY_PAUSE = 0x02;
    public static final int ACTION_NEXT = 0x03;

    /**
     * Static so the companion's stop() can check them without a service instance. A stop() that
     * arrives after start() but before onStartCommand sets pendingStop, and that start applies it.
     */
    private static volatile boolean started = false;
    private static volatile boolean startRequested = false;
    private static volatile boolean pendingStop = false;
    /**
     * A later start with missing or empty info keeps the previous value rather than resetting to
     * the default.
     */
    private String videoInfo = DEFAULT_VIDEO_INFO;
    /**
     * Each button needs its own request code. Their intents differ only in extras, which
     * PendingIntent matching ignores, so with one shared code FLAG_UPDATE_CURRENT would leave all
     * three buttons sending the last action.
     */
    private static final int REQUEST_CODE_PREV = 10;
    private static final int REQUEST_CODE_PLAY_PAUSE = 11;
    private static final int REQUEST_CODE_NEXT = 12;

    /**
     * Must be set by the injector before onStartCommand, because onStartCommand and onDestroy call
     * it without a null check.
     */
    public ControlManager controlManager;

    public final ControlManager getControlManager() {
        return controlManager;
    }

    public final void setControlManager(ControlManager controlManager) {
        this.controlManager = controlManager;
    }

    public static final void start(Context context, String videoInfo) {
        Companion.start(context, videoInfo);
    }

    public static final void stop(Context context) {
        Companion.stop(context);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // On API 26 and later the channel must exist before startForeground posts a notification
        // on CHANNEL_ID.
        createNotificationChannel();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null) {
            String info = intent.getStringExtra(EXTRA_VIDEO_INFO);
            if (info != null && info.length() > 0) {
                videoInfo = info;
            }
        }
        // The system expects a service started with startForegroundService to call startForeground
        // soon after, so this runs before the pending-stop branch too.
        startForegroundWithNotification(buildNotification());
        started = true;
        // Clearing the flag means a stop() that arrives from now on, while started is still true,
        // goes straight to stopService.
        startRequested = false;
        // A stop requested before the service was running is applied now
        if (pendingStop) {
            pendingStop = false;
            stopSelf();
            return Service.START_NOT_STICKY;
        }
        getControlManager().startServer();
        // START_NOT_STICKY means the system does not recreate the service after killing it, so
        // only a fresh start() brings the server back.
        return Service.START_NOT_STICKY;
    }

    @Override
    public void onDestroy() {
        // Resetting started makes a later stop() with no new start do nothing; resetting
        // pendingStop stops an old stop from killing the next start.
        started = false;
        pendingStop = false;
        getControlManager().stopServer();
        stopForeground(STOP_FOREGROUND_REMOVE);
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Null means the service can only be started, not bound.
        return null;
    }

    private void createNotificationChannel() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            return;
        }

        NotificationChannel channel = new NotificationChannel(
                CHANNEL_ID,
                "播放服务",
                NotificationManager.IMPORTANCE_LOW
        );
        channel.setDescription("保持本地服务运行并显示播放状态");
        channel.setShowBadge(false);

        NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        manager.createNotificationChannel(channel);
    }

    private void startForegroundWithNotification(Notification notification) {
        // From API 29 the foreground type is passed explicitly, here media playback.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            startForeground(NOTIFICATION_ID, notification,
                    ServiceInfo.FOREGROUND_SERVICE_TYPE_MEDIA_PLAYBACK);
            return;
        }
        startForeground(NOTIFICATION_ID, notification);
    }

    private Notification buildNotification() {
        // Video info has the form "title&&episode"
        List<String> parts = StringsKt.split(videoInfo, new String[]{"&&"}, false, 0);
        String title = (String) CollectionsKt.getOrNull(parts, 0);
        if (title == null || title.length() == 0) {
            title = "TVBox";
        }
        String subtitle = (String) CollectionsKt.getOrNull(parts, 1);
        if (subtitle == null || subtitle.length() == 0) {
            subtitle = "";
        }
        // With subtitle "B" the text is the prefix, then ": B"; with no subtitle it is the prefix
        // alone.
        String text = subtitle.length() == 0 ? "正在播放" : ("正在播放: " + subtitle);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(this, CHANNEL_ID);
        builder.setSmallIcon(android.R.drawable.ic_media_play);
        builder.setContentTitle(title);
        builder.setContentText(text);
        builder.setOngoing(true);
        // The notification is rebuilt on each onStartCommand, and this keeps an update from
        // alerting again.
        builder.setOnlyAlertOnce(true);
        builder.addAction(new NotificationCompat.Action(android.R.drawable.ic_media_previous, "上一首",
                buildActionPendingIntent(ACTION_PREV, REQUEST_CODE_PREV)));
        builder.addAction(new NotificationCompat.Action(android.R.drawable.ic_media_pause, "播放/暂停",
                buildActionPendingIntent(ACTION_PLAY_PAUSE, REQUEST_CODE_PLAY_PAUSE)));
        builder.addAction(new NotificationCompat.Action(android.R.drawable.ic_media_next, "下一首",
                buildActionPendingIntent(ACTION_NEXT, REQUEST_CODE_NEXT)));
        return builder.build();
    }

    private PendingIntent buildActionPendingIntent(int action, int requestCode) {
        Intent intent = new Intent(ACTION_PLAY_CONTROL);
        // Setting the package limits delivery to receivers inside this app.
        intent.setPackage(getPackageName());
        intent.putExtra(EXTRA_CONTROL_ACTION, action);
        // FLAG_IMMUTABLE is required from API 31. FLAG_UPDATE_CURRENT refreshes the extras of an
        // existing PendingIntent with the same request code.
        int flags = PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE;
        return PendingIntent.getBroadcast(this, requestCode, intent, flags);
    }

    public static final class Companion {
        private Companion() {
        }

        public final void start(Context context, String videoInfo) {
            Intent intent = new Intent(context, PlayService.class);
            intent.putExtra(EXTRA_VIDEO_INFO, videoInfo);
            // Set before the start request is sent, so a stop() made before onStartCommand runs is
            // recorded as pendingStop.
            startRequested = true;
            ContextCompat.startForegroundService(context, intent);
        }

        /**
         * If a start was requested but the service is not running yet, the stop is recorded instead
         * of sent. It is applied by the next onStartCommand.
         */
        public final void stop(Context context) {
            if (started) {
                context.stopService(new Intent(context, PlayService.class));
                return;
            }
            // Assigning rather than setting true turns a stop with no start pending into a no-op.
            // It also clears any stale pendingStop.
            pendingStop = startRequested;
        }
    }

    /**
     * Single instance behind the static start and stop wrappers.
     */
    public static final Companion Companion = new Companion();
}
