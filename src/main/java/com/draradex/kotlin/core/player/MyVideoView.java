/*
 * Wraps a GSYVideoPlayer as a headless video surface: every UI hook is left empty, and playback is
 * reported to the host through optional Kotlin function callbacks. The host calls setUrl
 * (optionally with headers and a start position) and then start(); the base player's lifecycle
 * hooks then drive an integer playState through setPlayState, which notifies onPlayStateChange
 * only on real changes. A main-thread Handler runs a 300 ms polling loop for progress, network
 * speed and buffered percent once startProgressLoop is called, and also re-pauses the danmaku
 * layer after seeks made while paused. Seek bookkeeping (lastSeekTarget, seekPending,
 * pendingStartPosition) is shared by seekTo, onPrepared, the polling loop and danmuStartPosition.
 */
package com.draradex.kotlin.core.player;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.View;
import android.widget.FrameLayout;

import androidx.media3.common.Player;
import androidx.media3.exoplayer.ExoPlayer;

import com.shuyu.gsyvideoplayer.player.IPlayerManager;
import com.shuyu.gsyvideoplayer.utils.GSYVideoType;
import com.shuyu.gsyvideoplayer.video.base.GSYVideoPlayer;
import com.shuyu.gsyvideoplayer.video.base.GSYVideoViewBridge;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

import kotlin.Pair;
import kotlin.Result;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.collections.MapsKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.text.StringsKt;

import master.flame.danmaku.ui.widget.DanmakuView;

import tv.danmaku.ijk.media.exo2.IjkExo2MediaPlayer;
import tv.danmaku.ijk.media.player.IMediaPlayer;

import unnamed.DispatchAdapter;

/**
 * 播放器视图。
 *
 * <p>基于 GSYVideoPlayer，UI 相关方法全部留空，
 * 本视图只负责视频渲染、播放生命周期以及对外的事件回调。</p>
 */
public final class MyVideoView extends GSYVideoPlayer {

    // ────────── 参数常量 ──────────
    private static final int MEDIA_INFO_BUFFERING_START_LEGACY = 2;
    /**
     * Standard IMediaPlayer info codes handled in onInfo; the buffering-start pair and the
     * end/render-start pair each share one branch.
     */
    private static final int MEDIA_INFO_BUFFERING_START = 701;
    private static final int MEDIA_INFO_BUFFERING_END = 702;
    private static final int MEDIA_INFO_VIDEO_RENDERING_START = 3;
    /**
     * Length of the window after onSurfaceDestroyed during which onError drops player errors
     * entirely.
     */
    private static final long SURFACE_ERROR_GUARD_MS = 3000L;
    private static final long PROGRESS_REFRESH_INTERVAL = 300L;
    private static final long DANMU_SEEK_REPAUSE_DELAY = 80L;

    /**
     * Only instance of the empty Companion holder.
     */
    public static final Companion Companion = new Companion();

    // ────────── 核心字段 ──────────
    private int playState;

    /**
     * Wall-clock deadline in milliseconds; onError checks it with currentTimeMillis, and zero
     * means no guard is active.
     */
    private long surfaceErrorGuardUntil;
    /**
     * Last position passed to seekTo. The initial -1 is below any position, so the first tick
     * after a seek can clear seekPending.
     */
    private long lastSeekTarget = -1L;
    /**
     * Positive only while a requested start position is still outstanding. onPrepared seeks to it,
     * and a seek to any other time resets it to zero.
     */
    private long pendingStartPosition;
    private boolean seekPending;

    /**
     * Filtered request headers from the last setUrl, without the redirect flag that is added only
     * for setUp.
     */
    private Map<String, String> headers = MapsKt.emptyMap();

    private View mController;
    private DanmakuView danmuView;
    /**
     * Cached reflective handle for getBufferedPercentage, looked up once on the manager's runtime
     * class.
     */
    private Method bufferedMethod;
    /**
     * Mirrors the last setSpeed value so that getSpeed returns it; defaults to normal speed.
     */
    private float mSpeed = 1.0f;

    // ────────── 播放状态回调 ──────────
    private Function1<? super Integer, Unit> onPlayStateChange;

    // ────────── 事件回调 ──────────
    private Function2<? super Long, ? super Long, Unit> onProgressChange;
    private Function2<? super Integer, ? super Integer, Unit> onErrorListener;
    private Function1<? super Long, Unit> onNetSpeedChange;
    private Function1<? super Integer, Unit> onBufferedChange;
    private Function0<Unit> onRenderedFirstFrame;
    private Function0<Unit> onPreparedListener;
    private Function2<? super Integer, ? super Integer, Unit> onVideoSizeChangedListener;
    private Function0<Unit> onCompletionListener;

    // ────────── 进度轮询 + 弹幕 seek 缓冲 ──────────
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Reposts itself every PROGRESS_REFRESH_INTERVAL until stopProgressLoop or release removes it,
     * so the callbacks always run on the main thread.
     */
    private final Runnable progressRunnable = new Runnable() {
        @Override
        public void run() {
            // Network speed is reported on every tick, even in idle, error or preparing states.
            Function1<? super Long, Unit> speedCb = onNetSpeedChange;
            if (speedCb != null) speedCb.invoke(getNetSpeed());

            // Progress and buffering are skipped while idle (0), in error (-1) or preparing (1).
            if (playState != 0 && playState != -1 && playState != 1) {
                long duration = getDuration();
                long current = getCurrentPositionWhenPlaying();
                // seek 尚未生效时先上报目标位置，避免进度回跳
                long reported = (seekPending && current < lastSeekTarget && lastSeekTarget <= duration)
                        ? lastSeekTarget
                        : current;
                // Example: seek to 60000 from 50000 with a duration of 120000; ticks report 60000
                // until current reaches 60000, which clears seekPending. A target beyond the
                // duration clears it at once.
                if (current >= lastSeekTarget || lastSeekTarget > duration) {
                    seekPending = false;
                }

                Function2<? super Long, ? super Long, Unit> progressCb = onProgressChange;
                if (progressCb != null) progressCb.invoke(duration, reported);

                Function1<? super Integer, Unit> bufferedCb = onBufferedChange;
                if (bufferedCb != null) bufferedCb.invoke(getBufferedPercent());
            }
            mainHandler.postDelayed(this, PROGRESS_REFRESH_INTERVAL);
        }
    };

    // 暂停状态下 seek 后弹幕会继续走，稍后再次暂停
    private final Runnable danmuRepauseRunnable = () -> {
        // Checked when the runnable runs, not when it is posted, so a resume within the delay
        // leaves the danmaku running.
        if (playState == 4 && danmuView != null) {
            danmuView.pause();
        }
    };

    // ────────── IMediaPlayer.OnInfoListener ──────────

    public static boolean onRenderingStartInfo(MyVideoView thiz, IMediaPlayer mp, int what, int extra) {
            if (what == MEDIA_INFO_VIDEO_RENDERING_START) {
                Function0<Unit> firstFrame = thiz.onRenderedFirstFrame;
                if (firstFrame != null) firstFrame.invoke();
                return true;
            }
            return false;
        }

    // ────────── 构造 ──────────

    public MyVideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        // The view is made non-focusable in both modes, and false is passed to
        // setReleaseWhenLossAudio.
        super(context, attrs, defStyleAttr);
        setFocusable(false);
        setFocusableInTouchMode(false);
        setReleaseWhenLossAudio(false);
    }

    public MyVideoView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MyVideoView(Context context) {
        this(context, null, 0);
    }

    // ────────── 布局 ──────────

    @Override
    public int getLayoutId() {
        // Uses GSYVideoPlayer's standard layout resource as the inflated child layout.
        return com.shuyu.gsyvideoplayer.R.layout.video_layout_standard;
    }

    // ────────── 事件回调 ──────────

    public final Function2<Long, Long, Unit> getOnProgressChange() {
        // The unchecked cast only narrows the wildcard type; the stored callback is returned as
        // is.
        return (Function2<Long, Long, Unit>) onProgressChange;
    }

    public final void setOnProgressChange(Function2<? super Long, ? super Long, Unit> cb) {
        onProgressChange = cb;
    }

    public final Function0<Unit> getOnCompletionListener() {
        return onCompletionListener;
    }

    public final void setOnCompletionListener(Function0<Unit> cb) {
        onCompletionListener = cb;
    }

    public final Function2<Integer, Integer, Unit> getOnErrorListener() {
        return (Function2<Integer, Integer, Unit>) onErrorListener;
    }

    public final void setOnErrorListener(Function2<? super Integer, ? super Integer, Unit> cb) {
        onErrorListener = cb;
    }

    public final Function1<Integer, Unit> getOnPlayStateChange() {
        return (Function1<Integer, Unit>) onPlayStateChange;
    }

    public final void setOnPlayStateChange(Function1<? super Integer, Unit> cb) {
        onPlayStateChange = cb;
    }

    public final Function1<Long, Unit> getOnNetSpeedChange() {
        return (Function1<Long, Unit>) onNetSpeedChange;
    }

    public final void setOnNetSpeedChange(Function1<? super Long, Unit> cb) {
        onNetSpeedChange = cb;
    }

    public final Function1<Integer, Unit> getOnBufferedChange() {
        return (Function1<Integer, Unit>) onBufferedChange;
    }

    public final void setOnBufferedChange(Function1<? super Integer, Unit> cb) {
        onBufferedChange = cb;
    }

    public final Function0<Unit> getOnRenderedFirstFrame() { return onRenderedFirstFrame; }

    public final void setOnRenderedFirstFrame(Function0<Unit> cb) {
        onRenderedFirstFrame = cb;
    }

    public final Function0<Unit> getOnPreparedListener() {
        return onPreparedListener;
    }

    public final void setOnPreparedListener(Function0<Unit> cb) {
        onPreparedListener = cb;
    }

    public final Function2<Integer, Integer, Unit> getOnVideoSizeChangedListener() {
        return (Function2<Integer, Integer, Unit>) onVideoSizeChangedListener;
    }

    public final void setOnVideoSizeChangedListener(Function2<? super Integer, ? super Integer, Unit> cb) {
        onVideoSizeChangedListener = cb;
    }

    // ────────── Getter ──────────

    public final int[] getVideoSize() {
        // Width and height are read separately from the bridge; either reads as zero when no
        // manager exists.
        int vw = getGSYVideoManager() != null ? ((GSYVideoViewBridge) getGSYVideoManager()).getVideoWidth() : 0;
        int vh = getGSYVideoManager() != null ? ((GSYVideoViewBridge) getGSYVideoManager()).getVideoHeight() : 0;
        // The pair is returned only when both dimensions are positive; otherwise the result is
        // null, e.g. before prepare.
        if (vw > 0 && vh > 0) return new int[]{vw, vh};
        return null;
    }

    public final long getCurrentPosition() {
        return getCurrentPositionWhenPlaying();
    }

    /**
     * Position at which the danmaku should start. Example: start requested at 30000, player still
     * at 0, so 30000 is returned until playback passes it.
     */
    public final long danmuStartPosition() {
        long current = getCurrentPositionWhenPlaying();
        if (pendingStartPosition > 0 && current < pendingStartPosition) {
            return pendingStartPosition;
        }
        return current;
    }

    public final IPlayerManager getMediaPlayer() {
        if (getGSYVideoManager() != null) {
            return ((GSYVideoViewBridge)getGSYVideoManager()).getPlayer();
        }
        return null;
    }

    public final long getTcpSpeed() {
        return getNetSpeed();
    }

    public final int getPlayState() {
        return playState;
    }

    // ────────── GSYVideoPlayer 生命周期覆盖 ──────────

    @Override
    public void onPrepared() {
        // State 2 is set before super.onPrepared so listeners see the prepared step. The following
        // check moves to 3 only if nothing during super changed the state again.
        setPlayState(2);
        super.onPrepared();
        if (playState == 2) {
            setPlayState(3);
        }
        // Run after prepare because the internal player only exists from this point on.
        attachFirstFrameListener();
        if (pendingStartPosition > 0) {
            // A seek to exactly pendingStartPosition keeps it set, so danmuStartPosition keeps
            // reporting it until playback catches up.
            seekTo(pendingStartPosition);
        }
        if (onPreparedListener != null) {
            onPreparedListener.invoke();
        }
    }

    @Override
    public float getSpeed() {
        return mSpeed;
    }

    @Override
    public boolean onSurfaceDestroyed(Surface surface) {
        // Surface 销毁后短时间内忽略播放器报错
        if (playState != 0 && playState != -1) {
            // Guard is armed only while a session is active, not when idle or already in error.
            surfaceErrorGuardUntil = System.currentTimeMillis() + SURFACE_ERROR_GUARD_MS;
        }
        return super.onSurfaceDestroyed(surface);
    }

    @Override
    public void onAutoCompletion() {
        // The completion callback fires after state 7 is published, and the danmaku is released
        // after that callback.
        super.onAutoCompletion();
        setPlayState(7);
        Function0<Unit> onCompletion = onCompletionListener;
        if (onCompletion != null) {
            onCompletion.invoke();
        }
        if (danmuView != null) {
            danmuView.release();
        }
    }

    @Override
    public void onError(int what, int extra) {
        // Inside the guard window the error is dropped completely: no super call, no state change
        // and no callback.
        if (System.currentTimeMillis() >= surfaceErrorGuardUntil) {
            super.onError(what, extra);
            setPlayState(-1);
            Function2<? super Integer, ? super Integer, Unit> errorCb = onErrorListener;
            if (errorCb != null) errorCb.invoke(what, extra);
        }
    }

    @Override
    public void onInfo(int what, int extra) {
        super.onInfo(what, extra);
        switch (what) {
            case MEDIA_INFO_VIDEO_RENDERING_START:
            case MEDIA_INFO_BUFFERING_END:
                // A paused view (4) keeps state 4 even when rendering or buffering events arrive,
                // so info events never undo a pause.
                if (playState != 4) setPlayState(3);
                break;
            case MEDIA_INFO_BUFFERING_START:
            case MEDIA_INFO_BUFFERING_START_LEGACY:
                if (playState != 4) setPlayState(5);
                break;
        }
    }

    @Override
    public void onVideoPause() {
        super.onVideoPause();
        // The danmaku is paused or resumed only if it is attached and prepared.
        setPlayState(4);
        if (haveDanmu() && danmuView != null) danmuView.pause();
    }

    @Override
    public void onVideoResume() {
        super.onVideoResume();
        setPlayState(3);
        if (haveDanmu() && danmuView != null) danmuView.resume();
    }

    @Override
    public void onVideoSizeChanged() {
        super.onVideoSizeChanged();
        Function2<? super Integer, ? super Integer, Unit> cb = onVideoSizeChangedListener;
        if (cb != null) {
            // The listener receives 0 for either dimension when no manager exists.
            int w = getGSYVideoManager() != null ? ((GSYVideoViewBridge) getGSYVideoManager()).getVideoWidth() : 0;
            int h = getGSYVideoManager() != null ? ((GSYVideoViewBridge) getGSYVideoManager()).getVideoHeight() : 0;
            cb.invoke(w, h);
        }
    }

    @Override
    public void startPlayLogic() {
        // State 1 (preparing) comes before prepareVideo so that the polling loop skips progress
        // until onPrepared.
        setPlayState(1);
        prepareVideo();
    }

    // ────────── 公共 API ──────────

    public final void setUrl(String url) {
        setUrl(url, null);
    }

    /**
     * url must be non-null, since inferOverrideExtension lowercases it. Header entries with null
     * or blank values are dropped, and a map left empty becomes an empty immutable map.
     */
    public final void setUrl(String url, Map<String, String> headers) {
        Map<String,String> mergedHeaders;
        Map<String,String> requestHeaders;

        if(headers != null){
            requestHeaders = new LinkedHashMap<>();

            for(Map.Entry<String,String> entry: headers.entrySet()){
                if(entry.getValue() != null && !StringsKt.isBlank(entry.getValue())){
                    requestHeaders.put(entry.getKey(),entry.getValue());
                }
            }

            if(requestHeaders.isEmpty()){
                requestHeaders = null;
            }
        }else{
            requestHeaders = null;
        }

        if(requestHeaders != null){
            mergedHeaders = requestHeaders;
        }else{
            mergedHeaders = MapsKt.emptyMap();
        }

        this.headers = mergedHeaders;

        // Called before setUp so the override extension applies to this source.
        setOverrideExtension(inferOverrideExtension(url));

        // The redirect flag is added only to the map passed to setUp; getHeaders still returns the
        // filtered map without it.
        Map<String,String> requestHeadersWithRedirect = MapsKt.plus(this.headers,new Pair<>("allowCrossProtocolRedirects", "true"));
        setUp(url,false,null, requestHeadersWithRedirect,null);
    }

    public final void setUrl(String url, Map<String, String> headers, long startPositionMs) {
        // Only a positive start overwrites the pending position; zero or a negative value leaves
        // an earlier one in place.
        if (startPositionMs > 0) pendingStartPosition = startPositionMs;
        setUrl(url, headers);
    }

    /**
     * Returns a forced extension when the URL hints at HLS or DASH but its path does not already
     * end in one.
     */
    private String inferOverrideExtension(String url) {

        // 1. data: URI 不处理
        if(StringsKt.startsWith(url,"data:", false)){
            return null;
        }

        String lowerUrl = url.toLowerCase(Locale.ROOT);

        // 2. path 兜底
        String lowerPath = null;

        Object result;
        try{
            // A parse failure is wrapped as a Result failure and treated as having no path, so
            // only the substring checks remain.
            result = Uri.parse(url).getPath();
        }catch(Throwable th){
            result = ResultKt.createFailure(th); // failure -> null
        }

        String path = (result instanceof Result.Failure) ? null : (String)result;

        if(path != null){
            lowerPath = path.toLowerCase(Locale.ROOT);
        }

        if(lowerPath != null){
            // Example: a path ending in .m3u8 returns null, since the extension is already visible
            // in the path.
            if(StringsKt.endsWith(lowerPath,".m3u8", false) || StringsKt.endsWith(lowerPath,".mpd", false)){
                return null;
            }
        }

// 3. 推断 override extension

        // HLS: m3u8
        if(StringsKt.contains(lowerUrl,"m3u8", false)
                || StringsKt.contains(lowerUrl,"type=hls", false)
                || StringsKt.contains(lowerUrl,"format=hls", false)){
            // The HLS checks come first, so a URL matching both HLS and DASH hints yields m3u8.
            // Example: "...?type=hls" gives m3u8.
            return "m3u8";
        }

        // DASH: mpd
        if(StringsKt.contains(lowerUrl,".mpd", false)
                || StringsKt.contains(lowerUrl,"type=mpd", false)
                || StringsKt.contains(lowerUrl,"format=mpd", false)
                || StringsKt.contains(lowerUrl,"type=dash", false)
                || StringsKt.contains(lowerUrl,"format=dash", false)){
            return "mpd";
        }

        return null;
    }

    private void setPlayState(int nextState) {
        // Repeating the current state is a no-op, so onPlayStateChange fires only on actual
        // transitions.
        if (playState == nextState) {
            return;
        }
        playState = nextState;
        Function1<? super Integer, Unit> cb = onPlayStateChange;
        if (cb != null) {
            cb.invoke(nextState);
        }
    }

    public final boolean isPlaying() {
        return getGSYVideoManager() != null ? ((GSYVideoViewBridge) getGSYVideoManager()).isPlaying() : false;
    }

    public final void start() {
        // Prepared, playing, paused, buffering or 6 resume the current session; idle, error,
        // preparing or completed (7) start a new prepare.
        if (playState == 2 || playState == 3 || playState == 4
                || playState == 5 || playState == 6
        ) {
            onVideoResume();
        } else {
            startPlayLogic();
        }
    }

    public final void pause() {
        onVideoPause();
    }

    public final void resume() {
        onVideoResume();
    }

    @Override
    public void release() {
        // playState is set directly instead of through setPlayState, so onPlayStateChange is not
        // called for this reset to 0.
        stopProgressLoop();
        if (danmuView != null) danmuView.release();
        playState = 0;
        super.release();
    }

    @Override
    public void seekTo(long time) {
        // The seek bookkeeping is written after super.seekTo; the polling loop uses it to hold
        // progress at the target until the player catches up.
        super.seekTo(time);
        lastSeekTarget = time;
        seekPending = true;
        if (playState == 4) {
            // While paused, the inherited mCurrentPosition is set to the target so the base player
            // sees the new position.
            mCurrentPosition = time;
        }
        if (pendingStartPosition > 0 && time != pendingStartPosition) {
            pendingStartPosition = 0;
        }
        if (haveDanmu() && danmuView != null) {
            danmuView.seekTo(time);
            if (playState == 4) {
                // Removing the pending re-pause first means rapid seeks while paused produce a
                // single re-pause, 80 ms after the last one.
                mainHandler.removeCallbacks(danmuRepauseRunnable);
                mainHandler.postDelayed(danmuRepauseRunnable, DANMU_SEEK_REPAUSE_DELAY);
            }
        }
    }

    @Override
    public void setSpeed(float speed) {
        mSpeed = speed;
        super.setSpeed(speed);
    }

    public final void setScreenScaleType(int scaleType) {
        // 将外部缩放类型映射为 GSYVideoType 的显示类型
        int type;
        // Maps external types 1, 2, 3 and 5 to GSYVideoType show types; 4 and unknown values fall
        // back to 0. The setter is a static call, not a per-view setting.
        switch (scaleType) {
            case 1:
                type = 1;
                break;
            case 2:
                type = 2;
                break;
            case 3:
                type = -4;
                break;
            case 5:
                type = 4;
                break;
            default:
                type = 0;
                break;
        }
        GSYVideoType.setShowType(type);
    }

    // ────────── 进度轮询 ──────────

    public final void startProgressLoop() {
        // Removing first keeps a second start call from running two loops at once.
        mainHandler.removeCallbacks(progressRunnable);
        mainHandler.post(progressRunnable);
    }

    public final void stopProgressLoop() {
        mainHandler.removeCallbacks(progressRunnable);
    }

    // ────────── 自定义控制器支持 ──────────

    /**
     * 注入自定义控制器视图。
     */
    public final void setVideoController(View controller) {
        // Re-setting the same instance does nothing; null removes the current controller without
        // adding a new one.
        if (mController != controller) {
            if (mController != null) {
                removeView(mController);
            }
            mController = controller;
            if (controller != null) {
                addView(controller, new FrameLayout.LayoutParams(
                        LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
            }
        }
    }

    // ────────── 弹幕支持 ──────────

    public final void setDanmuView(DanmakuView view) {
        this.danmuView = view;
    }

    public final Map<String,String> getHeaders() {
        return this.headers;
    }
    public final void setHeaders(Map<String,String> headers) {
        this.headers = headers;
    }

    public final DanmakuView getDanmuView() {
        return this.danmuView;
    }

    private boolean haveDanmu() {
        // Danmaku calls need the view to be both present and prepared.
        return danmuView != null && danmuView.isPrepared();
    }

    // ────────── 内部工具方法 ──────────

    private int getBufferedPercent() {
        // Returns -1 when there is no manager, the method cannot be found, the result is not a
        // Number, or the call throws.
        try {
            if (getGSYVideoManager() == null) return -1;
            if (bufferedMethod == null) {
                bufferedMethod = ((GSYVideoViewBridge)getGSYVideoManager()).getClass().getMethod("getBufferedPercentage");
            }
            Object result = bufferedMethod.invoke(getGSYVideoManager());
            return result instanceof Number ? ((Number) result).intValue() : -1;
        } catch (Throwable ignored) {
            return -1;
        }
    }

    /**
     * Returns true once a first-frame hook is installed. It returns false without a callback,
     * manager or player, and callbacks set later are not picked up until it is called again.
     */
    public final boolean attachFirstFrameListener() {
        Function0<Unit> callback = onRenderedFirstFrame;
        if (callback == null) {
            return false;
        }
        GSYVideoViewBridge manager = this.getGSYVideoManager();
        if (manager == null) {
            return false;
        }
        IPlayerManager player = manager.getPlayer();
        if (player == null) {
            return false;
        }
        // 反射获取 ExoPlayer 内部引用，注册 Player.Listener 以精确检测首帧渲染
        if (player instanceof IjkExo2MediaPlayer) {
            try {
                // Reads the private mInternalPlayer field; any reflection failure or a
                // non-ExoPlayer value falls through to the info-listener path.
                Field field = IjkExo2MediaPlayer.class.getDeclaredField("mInternalPlayer");
                field.setAccessible(true);
                Object internal = field.get(player);
                if (internal instanceof ExoPlayer) {
                    ExoPlayer exoPlayer = (ExoPlayer) internal;
                    exoPlayer.addListener(new Player.Listener() {
                        @Override
                        public void onRenderedFirstFrame() {
                            // The callback is read when the frame arrives, so a later
                            // setOnRenderedFirstFrame still takes effect.
                            Function0<Unit> firstFrame = MyVideoView.this.getOnRenderedFirstFrame();
                            if (firstFrame != null) {
                                firstFrame.invoke();
                            }
                        }
                    });
                    return true;
                }
            } catch (Throwable ignored) {
            }
        }

        // 降级：在 IMediaPlayer 上设置 OnInfoListener，监听 MEDIA_INFO_VIDEO_RENDERING_START
        try {
            IMediaPlayer persistent = player.getMediaPlayer();
            if (persistent != null) {
                // previous is the manager itself when it implements OnInfoListener, so the base
                // player's info handling keeps running behind the new listener.
                final IMediaPlayer.OnInfoListener own = new DispatchAdapter(20, this);
                final IMediaPlayer.OnInfoListener previous = manager instanceof IMediaPlayer.OnInfoListener
                        ? (IMediaPlayer.OnInfoListener) manager : null;
                persistent.setOnInfoListener((mp, what, extra) -> {
                    boolean handled = own.onInfo(mp, what, extra);
                    if (previous != null) {
                        // previous is always invoked, even after own handled the event, and the
                        // results are combined so either side can report the event as handled.
                        return previous.onInfo(mp, what, extra) || handled;
                    }
                    return handled;
                });
                return true;
            }
        } catch (Throwable ignored) {
            return false;
        }
        return false;
    }

    /**
     * These UI hooks are empty, so the base class shows no dialogs and makes no UI state changes;
     * any visible UI comes from the view passed to setVideoController.
     */
    @Override
    public void showWifiDialog() {
    }

    @Override
    public void showProgressDialog(float deltaX, String seekTime, long seekTimePosition, String totalTime, long totalTimeDuration) {
    }

    @Override
    public void showVolumeDialog(float deltaY, int volumePercent) {
    }

    @Override
    public void showBrightnessDialog(float percent) {
    }

    @Override
    public void changeUiToPreparingShow() {
    }

    @Override
    public void changeUiToPlayingShow() {
    }

    @Override
    public void changeUiToPauseShow() {
    }

    @Override
    public void changeUiToError() {
    }

    @Override
    public void changeUiToNormal() {
    }

    @Override
    public void changeUiToCompleteShow() {
    }

    @Override
    public void changeUiToPlayingBufferingShow() {
    }

    @Override
    public void dismissVolumeDialog() {
    }

    @Override
    public void dismissProgressDialog() {
    }

    @Override
    public void dismissBrightnessDialog() {
    }

    @Override
    public void hideAllWidget() {
    }

    @Override
    public void onClickUiToggle(MotionEvent e) {
    }

    public static final class Companion {
        /**
         * Private constructor, so the static Companion field is the only instance.
         */
        private Companion() {
        }
    }

}
