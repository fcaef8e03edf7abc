// Stand-in for GSYVideoPlayer's GSYVideoPlayer (com.shuyu.gsyvideoplayer.video.base): the base video view.
// It inflates the subclass's layout as the surface container, puts a TextureView or SurfaceView in it
// (GSYVideoType's render type) sized by GSYVideoType's show type, and plays the source given to setUp
// through its GSYVideoViewBridge, which hands on to the IPlayerManager chosen in PlayerFactory. It keeps
// the play state, audio focus and screen-on flag, and tells the subclass through the changeUiTo... hooks.
// The gesture dialogs (progress, volume, brightness, wifi) are hooks the stand-in never opens.
package com.shuyu.gsyvideoplayer.video.base;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.media.AudioFocusRequest;
import android.media.AudioManager;
import android.net.TrafficStats;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.shuyu.gsyvideoplayer.model.GSYModel;
import com.shuyu.gsyvideoplayer.utils.GSYVideoType;

import java.io.File;
import java.util.Map;

public abstract class GSYVideoPlayer extends FrameLayout {

    private static final int STATE_NORMAL = 0;
    private static final int STATE_PREPARING = 1;
    private static final int STATE_PLAYING = 2;
    private static final int STATE_BUFFERING = 3;
    private static final int STATE_PAUSE = 5;
    private static final int STATE_COMPLETE = 6;
    private static final int STATE_ERROR = 7;

    private static final int MEDIA_INFO_BUFFERING_START = 701;
    private static final int MEDIA_INFO_BUFFERING_END = 702;

    private static final int RENDER_SURFACE_VIEW = 1;
    private static final int SHOW_16_9 = 1;
    private static final int SHOW_4_3 = 2;
    private static final int SHOW_FULL_CROP = 4;
    private static final int SHOW_FULL_STRETCH = -4;

    /** Position shown while the player is not playing: where it was paused, or the end after completion. */
    protected long mCurrentPosition;

    private final GSYVideoViewBridge videoManager = new GSYVideoViewBridge(this);
    private final ViewGroup surfaceContainer;
    private final AudioManager audioManager;
    private final AudioFocusRequest audioFocusRequest = new AudioFocusRequest.Builder(AudioManager.AUDIOFOCUS_GAIN)
            .setOnAudioFocusChangeListener(this::onAudioFocusChange)
            .build();

    private View renderView;
    private int renderViewType = -1;
    private String url;
    private boolean cacheWithPlay;
    private File cachePath;
    private Map<String, String> mapHeadData;
    private String overrideExtension;
    private boolean releaseWhenLossAudio = true;
    private float speed = 1.0f;
    private int state = STATE_NORMAL;
    private long lastRxBytes = -1;
    private long lastRxTime;

    public GSYVideoPlayer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        audioManager = (AudioManager) context.getApplicationContext().getSystemService(Context.AUDIO_SERVICE);
        surfaceContainer = (ViewGroup) LayoutInflater.from(context).inflate(getLayoutId(), this, false);
        addView(surfaceContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /** Layout whose root becomes the container of the render view. */
    public abstract int getLayoutId();

    public abstract void startPlayLogic();

    protected abstract void showWifiDialog();

    protected abstract void showProgressDialog(float deltaX, String seekTime, long seekTimePosition,
                                               String totalTime, long totalTimeDuration);

    protected abstract void showVolumeDialog(float deltaY, int volumePercent);

    protected abstract void showBrightnessDialog(float percent);

    protected abstract void dismissProgressDialog();

    protected abstract void dismissVolumeDialog();

    protected abstract void dismissBrightnessDialog();

    protected abstract void changeUiToNormal();

    protected abstract void changeUiToPreparingShow();

    protected abstract void changeUiToPlayingShow();

    protected abstract void changeUiToPauseShow();

    protected abstract void changeUiToError();

    protected abstract void changeUiToCompleteShow();

    protected abstract void changeUiToPlayingBufferingShow();

    protected abstract void hideAllWidget();

    protected abstract void onClickUiToggle(MotionEvent e);

    /** Keeps the source for the next prepareVideo. The title is for a title bar, which this view has not. */
    public boolean setUp(String url, boolean cacheWithPlay, File cachePath, Map<String, String> mapHeadData,
                         String title) {
        this.url = url;
        this.cacheWithPlay = cacheWithPlay;
        this.cachePath = cachePath;
        this.mapHeadData = mapHeadData;
        return !TextUtils.isEmpty(url);
    }

    /** Extension such as "m3u8" that tells the player the stream type when the URL does not. */
    public void setOverrideExtension(String overrideExtension) {
        this.overrideExtension = overrideExtension;
    }

    /** Whether losing audio focus for good releases the player (true) or only pauses it (false). */
    public void setReleaseWhenLossAudio(boolean releaseWhenLossAudio) {
        this.releaseWhenLossAudio = releaseWhenLossAudio;
    }

    public GSYVideoViewBridge getGSYVideoManager() {
        return videoManager;
    }

    /** Releases any player and prepares the source given to setUp; playback starts once it is prepared. */
    protected void prepareVideo() {
        videoManager.releasePlayer();
        mCurrentPosition = 0;
        addRenderView();
        requestAudioFocus();
        setKeepScreenOn(true);
        state = STATE_PREPARING;
        changeUiToPreparingShow();
        // The view offers no looping; each source plays once.
        videoManager.prepare(new GSYModel(url, mapHeadData, false, speed, cacheWithPlay, cachePath,
                overrideExtension));
    }

    public void onPrepared() {
        if (state != STATE_PREPARING) {
            return;
        }
        videoManager.start();
        state = STATE_PLAYING;
        changeUiToPlayingShow();
    }

    public void onAutoCompletion() {
        mCurrentPosition = videoManager.getDuration();
        state = STATE_COMPLETE;
        abandonAudioFocus();
        setKeepScreenOn(false);
        changeUiToCompleteShow();
    }

    public void onError(int what, int extra) {
        if (state == STATE_PLAYING || state == STATE_BUFFERING) {
            mCurrentPosition = videoManager.getCurrentPosition();
        }
        videoManager.releasePlayer();
        state = STATE_ERROR;
        abandonAudioFocus();
        setKeepScreenOn(false);
        changeUiToError();
    }

    /**
     * Buffering start and end (701, 702) move a playing view in and out of the buffering state. A paused
     * view that buffers, as after a seek, stays paused, so a resume still starts it.
     */
    public void onInfo(int what, int extra) {
        if (what == MEDIA_INFO_BUFFERING_START && state == STATE_PLAYING) {
            state = STATE_BUFFERING;
            changeUiToPlayingBufferingShow();
        } else if (what == MEDIA_INFO_BUFFERING_END && state == STATE_BUFFERING) {
            state = STATE_PLAYING;
            changeUiToPlayingShow();
        }
    }

    public void onVideoSizeChanged() {
        fitRenderView();
    }

    public void onVideoPause() {
        if (state != STATE_PLAYING && state != STATE_BUFFERING) {
            return;
        }
        mCurrentPosition = videoManager.getCurrentPosition();
        videoManager.pause();
        state = STATE_PAUSE;
        setKeepScreenOn(false);
        changeUiToPauseShow();
    }

    public void onVideoResume() {
        if (state != STATE_PAUSE) {
            return;
        }
        requestAudioFocus();
        videoManager.start();
        state = STATE_PLAYING;
        setKeepScreenOn(true);
        changeUiToPlayingShow();
    }

    public void seekTo(long position) {
        videoManager.seekTo(position);
    }

    public void release() {
        videoManager.releasePlayer();
        mCurrentPosition = 0;
        state = STATE_NORMAL;
        abandonAudioFocus();
        setKeepScreenOn(false);
        changeUiToNormal();
    }

    public void setSpeed(float speed) {
        this.speed = speed;
        videoManager.setSpeed(speed);
    }

    public float getSpeed() {
        return speed;
    }

    /** The player's position while playing or buffering, else mCurrentPosition. */
    public long getCurrentPositionWhenPlaying() {
        if (state == STATE_PLAYING || state == STATE_BUFFERING) {
            return videoManager.getCurrentPosition();
        }
        return mCurrentPosition;
    }

    public long getDuration() {
        return videoManager.getDuration();
    }

    /** KB/s the app received since the previous call, from the platform's traffic counters. */
    public long getNetSpeed() {
        long rxBytes = TrafficStats.getUidRxBytes(getContext().getApplicationInfo().uid);
        long now = SystemClock.elapsedRealtime();
        if (rxBytes == TrafficStats.UNSUPPORTED) {
            return 0;
        }
        long speedKb = 0;
        if (lastRxBytes >= 0 && now > lastRxTime && rxBytes >= lastRxBytes) {
            speedKb = (rxBytes - lastRxBytes) * 1000 / (now - lastRxTime) / 1024;
        }
        lastRxBytes = rxBytes;
        lastRxTime = now;
        return speedKb;
    }

    /** Tells the player the surface is gone; true lets a TextureView release its SurfaceTexture. */
    public boolean onSurfaceDestroyed(Surface surface) {
        videoManager.setSurface(null);
        return true;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_UP) {
            onClickUiToggle(event);
        }
        return true;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        post(this::fitRenderView);
    }

    private void addRenderView() {
        int type = GSYVideoType.getRenderType();
        if (renderView != null && renderViewType == type) {
            return;
        }
        if (renderView != null) {
            surfaceContainer.removeView(renderView);
        }
        renderView = type == RENDER_SURFACE_VIEW ? newSurfaceView() : newTextureView();
        renderViewType = type;
        surfaceContainer.addView(renderView, 0,
                new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER));
        fitRenderView();
    }

    private View newTextureView() {
        TextureView textureView = new TextureView(getContext());
        textureView.setSurfaceTextureListener(new TextureView.SurfaceTextureListener() {
            private Surface surface;

            @Override
            public void onSurfaceTextureAvailable(SurfaceTexture surfaceTexture, int width, int height) {
                surface = new Surface(surfaceTexture);
                videoManager.setSurface(surface);
            }

            @Override
            public void onSurfaceTextureSizeChanged(SurfaceTexture surfaceTexture, int width, int height) {
            }

            @Override
            public boolean onSurfaceTextureDestroyed(SurfaceTexture surfaceTexture) {
                boolean releaseTexture = onSurfaceDestroyed(surface);
                if (surface != null) {
                    surface.release();
                    surface = null;
                }
                return releaseTexture;
            }

            @Override
            public void onSurfaceTextureUpdated(SurfaceTexture surfaceTexture) {
            }
        });
        return textureView;
    }

    private View newSurfaceView() {
        SurfaceView surfaceView = new SurfaceView(getContext());
        surfaceView.getHolder().addCallback(new SurfaceHolder.Callback() {
            @Override
            public void surfaceCreated(SurfaceHolder holder) {
                videoManager.setSurface(holder.getSurface());
            }

            @Override
            public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
            }

            @Override
            public void surfaceDestroyed(SurfaceHolder holder) {
                onSurfaceDestroyed(holder.getSurface());
            }
        });
        return surfaceView;
    }

    /** Sizes the render view inside this view for the video's size and GSYVideoType's show type. */
    private void fitRenderView() {
        if (renderView == null) {
            return;
        }
        int videoWidth = videoManager.getVideoWidth();
        int videoHeight = videoManager.getVideoHeight();
        int viewWidth = getWidth();
        int viewHeight = getHeight();
        int width = LayoutParams.MATCH_PARENT;
        int height = LayoutParams.MATCH_PARENT;
        int showType = GSYVideoType.getShowType();
        if (videoWidth > 0 && videoHeight > 0 && viewWidth > 0 && viewHeight > 0
                && showType != SHOW_FULL_STRETCH) {
            float aspect;
            if (showType == SHOW_16_9) {
                aspect = 16f / 9f;
            } else if (showType == SHOW_4_3) {
                aspect = 4f / 3f;
            } else {
                aspect = videoWidth / (float) videoHeight;
            }
            boolean wider = aspect > viewWidth / (float) viewHeight;
            // Fitting keeps the whole picture inside the view; cropping covers the view and cuts the rest.
            if (wider != (showType == SHOW_FULL_CROP)) {
                width = viewWidth;
                height = Math.round(viewWidth / aspect);
            } else {
                height = viewHeight;
                width = Math.round(viewHeight * aspect);
            }
        }
        renderView.setLayoutParams(new LayoutParams(width, height, Gravity.CENTER));
    }

    private void requestAudioFocus() {
        if (audioManager != null) {
            audioManager.requestAudioFocus(audioFocusRequest);
        }
    }

    private void abandonAudioFocus() {
        if (audioManager != null) {
            audioManager.abandonAudioFocusRequest(audioFocusRequest);
        }
    }

    private void onAudioFocusChange(int focusChange) {
        if (focusChange == AudioManager.AUDIOFOCUS_LOSS) {
            if (releaseWhenLossAudio) {
                release();
            } else {
                onVideoPause();
            }
        } else if (focusChange == AudioManager.AUDIOFOCUS_LOSS_TRANSIENT) {
            onVideoPause();
        }
    }
}
