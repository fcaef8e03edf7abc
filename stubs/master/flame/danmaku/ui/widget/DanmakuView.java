// Stand-in for DanmakuFlameMaster's DanmakuView (master.flame.danmaku.ui.widget). The library's renderer is
// not served; this view parses what it is given (the parser gets this view's size and density), keeps the
// danmaku and their count, tracks start, seek, pause, resume, show and hide, and tells the callback when
// it is prepared. It draws nothing.
package master.flame.danmaku.ui.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;

import master.flame.danmaku.controller.DrawHandler;
import master.flame.danmaku.controller.IDanmakuView;
import master.flame.danmaku.danmaku.model.BaseDanmaku;
import master.flame.danmaku.danmaku.model.DanmakuTimer;
import master.flame.danmaku.danmaku.model.IDanmakus;
import master.flame.danmaku.danmaku.model.IDisplayer;
import master.flame.danmaku.danmaku.model.android.DanmakuContext;
import master.flame.danmaku.danmaku.parser.BaseDanmakuParser;

public class DanmakuView extends View implements IDanmakuView {

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final DanmakuTimer timer = new DanmakuTimer();
    private volatile DrawHandler.Callback callback;
    private volatile boolean prepared;
    private IDanmakus danmakus;
    private int danmakuCount;
    private DanmakuContext config;
    private boolean shown = true;
    private boolean started;
    private boolean paused;
    private boolean showFps;
    private long positionMs;

    public DanmakuView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setCallback(DrawHandler.Callback callback) {
        this.callback = callback;
    }

    /** May run on a worker thread: parsing happens here, keeping and prepared() on the main thread. */
    @Override
    public void prepare(BaseDanmakuParser parser, DanmakuContext config) {
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        // Before the first layout the screen size stands in for the view's.
        int width = getWidth() > 0 ? getWidth() : metrics.widthPixels;
        int height = getHeight() > 0 ? getHeight() : metrics.heightPixels;
        IDanmakus parsed = parser.setConfig(config)
                .setDisplayer(new ViewDisplayer(width, height, metrics.density))
                .setTimer(timer)
                .getDanmakus();
        mainHandler.post(() -> {
            this.config = config;
            danmakus = parsed;
            danmakuCount = parsed != null ? parsed.size() : 0;
            prepared = true;
            DrawHandler.Callback current = callback;
            if (current != null) {
                current.prepared();
            }
        });
    }

    public boolean isPrepared() {
        return prepared;
    }

    @Override
    public void start(long position) {
        positionMs = position;
        started = true;
        paused = false;
    }

    public void seekTo(long ms) {
        positionMs = ms;
    }

    public void pause() {
        paused = true;
    }

    public void resume() {
        paused = false;
    }

    @Override
    public void show() {
        shown = true;
    }

    @Override
    public void hide() {
        shown = false;
    }

    @Override
    public void showFPS(boolean show) {
        showFps = show;
    }

    /** Asks for a redraw, as the library does after a danmaku changed; there is nothing to draw. */
    @Override
    public void invalidateDanmaku(BaseDanmaku item, boolean remeasure) {
        postInvalidate();
    }

    /** Drops the danmaku and any prepare still on its way to the main thread. */
    @Override
    public void release() {
        mainHandler.removeCallbacksAndMessages(null);
        prepared = false;
        started = false;
        paused = false;
        danmakus = null;
        danmakuCount = 0;
        config = null;
    }

    private static final class ViewDisplayer implements IDisplayer {

        private final int width;
        private final int height;
        private final float density;

        ViewDisplayer(int width, int height, float density) {
            this.width = width;
            this.height = height;
            this.density = density;
        }

        @Override
        public int getWidth() {
            return width;
        }

        @Override
        public int getHeight() {
            return height;
        }

        @Override
        public float getDensity() {
            return density;
        }
    }
}
