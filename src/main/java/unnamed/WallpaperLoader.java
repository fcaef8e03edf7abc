package unnamed;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

/**
 * Holds the decoded background wallpaper for all activities. BaseBindingActivity creates the one
 * instance under LOCK and submits DispatchTask kind 16 to the executor to decode the saved
 * wallpaper file; the result is handed back on the main thread (handler) as kind 17, which stores
 * it in bitmap and clears pendingTask.
 */
public final class WallpaperLoader {
    public static volatile WallpaperLoader instance;
    public static final Object LOCK = new Object();

    /** The last decoded wallpaper, or null when none was loaded or the file is missing. */
    public Bitmap bitmap;
    /** The load submitted last and not finished yet, or null. */
    public Future pendingTask;
    public final Handler handler;
    public final ExecutorService executor;

    /**
     * @param threads how many loads may decode at once
     */
    public WallpaperLoader(int threads) {
        this.handler = new Handler(Looper.getMainLooper());
        // Daemon threads, so a pending decode never keeps the process alive.
        this.executor = Executors.newFixedThreadPool(Math.max(1, threads), runnable -> {
            Thread thread = new Thread(runnable, "wallpaper-loader");
            thread.setDaemon(true);
            return thread;
        });
    }
}
