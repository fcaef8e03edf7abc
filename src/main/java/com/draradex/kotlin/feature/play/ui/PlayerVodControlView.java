/*
 * Draws the on-video controls for on-demand playback and turns touches, remote keys and button
 * clicks into calls on a VodControlListener. The player pushes data back in through setPlayState,
 * onPlayStateChanged, setProgress, setNetSpeed and the text setters. Touch goes through one
 * GestureDetector that picks a single mode per swipe (seek, brightness, volume or episode
 * switching), keeps a pending seek target and commits it when the finger lifts. Remote left/right
 * keys run a timed, accelerating seek preview that is committed on key release. Two main-looper
 * handlers carry the timing: one ticks the clock every second while attached, the other runs the
 * show/hide messages, auto-hide, lock timeout, long-press and overlay timers.
 */
package com.draradex.kotlin.feature.play.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.media.AudioManager;
import android.os.BatteryManager;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.owen.tvrecyclerview.widget.TvRecyclerView;
import com.owen.tvrecyclerview.widget.V7LinearLayoutManager;
import com.draradex.kotlin.core.common.bean.ParseBean;
import com.draradex.kotlin.core.player.subtitle.widget.SimpleSubtitleView;
import com.draradex.kotlin.core.ui.widget.BatteryView;
import com.draradex.kotlin.debug.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import unnamed.PreferenceStore;
import unnamed.SubtitleStyles;

/**
 * All control state lives in this view's fields, and both handlers post to the main looper, so
 * every callback and timer here runs on the UI thread alongside the view calls it makes.
 */
public final class PlayerVodControlView extends FrameLayout {
    /**
     * Companion has no members here; this field only exposes its single instance.
     */
    public static final Companion Companion = new Companion();
    /**
     * Length in ms of the slide-and-fade animation that showTopBottom runs on the top and bottom
     * bars.
     */
    private static final long ANIM_DURATION = 250;
    /**
     * Delay in ms before hideBottomRunnable hides the bars; restartAutoHide re-arms it after each
     * interaction.
     */
    private static final long CONTROL_BAR_SHOW_DURATION = 8000;
    /**
     * Mode codes stored in gestureMode: onScroll picks one per swipe, and onDown and finishGesture
     * reset it to GESTURE_NONE.
     */
    private static final int GESTURE_BRIGHTNESS = 2;
    /**
     * A touch that starts within this many dp of any screen edge starts no gesture; isTouchEdge
     * converts it with the display density, so at density 3 the band is 120 px.
     */
    private static final int GESTURE_EDGE_DP = 40;
    private static final int GESTURE_IGNORE = 4;
    private static final int GESTURE_NONE = 0;
    private static final int GESTURE_SEEK = 1;
    /**
     * Share of the view width on each side that picks brightness (left) or volume (right) for a
     * vertical swipe; with width 1000 the bands are x < 250 and x > 750.
     */
    private static final float GESTURE_SIDE_RATIO = 0.25f;
    private static final int GESTURE_VOLUME = 3;
    /**
     * How long in ms the lock button stays visible after showLockView before lockRunnable hides it
     * again.
     */
    private static final long LOCK_BTN_SHOW_DURATION = 3000;
    /**
     * Upper bound in seconds for the intro and outro marks changed with arrow keys; going past it
     * wraps to 0, and going below 0 wraps to this value.
     */
    private static final int MAX_SKIP_SECONDS = 600;
    /**
     * Message codes: MSG_REFRESH_TIME goes to timeHandler, MSG_SHOW_MENU and MSG_HIDE_MENU go to
     * controlHandler.
     */
    private static final int MSG_HIDE_MENU = 1003;
    private static final int MSG_REFRESH_TIME = 1000;
    private static final int MSG_SHOW_MENU = 1002;
    /**
     * A zero speed reading that arrives within this many ms of the last non-zero one shows that
     * last value instead, so short zero samples do not flash 0.
     */
    private static final long NET_SPEED_HOLD_MS = 1000;
    /**
     * The seek bar runs from 0 to 1000, so a position maps as duration * progress / 1000 and back
     * as 1000 * position / duration.
     */
    private static final int SEEK_BAR_MAX = 1000;
    /**
     * Time in ms that a horizontal swipe across the full view width moves the seek target.
     */
    private static final long SEEK_GESTURE_RANGE = 120000;
    /**
     * Jump in ms for a double tap on the left or right third of the view.
     */
    private static final long SEEK_STEP = 10000;
    /**
     * Remote-key seek preview: an initial 10 s step, then a speed that starts at 20 s per second
     * and grows by 6 s per second every second, recomputed every 100 ms.
     */
    private static final long SLIDE_BASE_STEP = 10000;
    private static final long SLIDE_SPEED_ACCEL_PER_SEC_SQ = 6000;
    private static final long SLIDE_SPEED_PER_SEC = 20000;
    private static final long SLIDE_TICK_INTERVAL = 100;
    /**
     * Hold time in ms on the speed button before speedLongPressRunnable asks the listener for the
     * long-press action.
     */
    private static final long SPEED_LONG_PRESS_DELAY = 500;
    private static final long TIME_REFRESH_INTERVAL = 1000;
    private BroadcastReceiver batteryReceiver;
    private BatteryView batteryView;
    private View bottomContainer;
    private ProgressBar brightnessProgressbar;
    /**
     * Last code given to setPlayState; isInPlaybackState, updateMiniTopBar, setProgress,
     * hideSeekProgress and tvSlideStop all read it.
     */
    private int curPlayState;
    private TextView currTime;
    private long currentPosition;
    private View dialogBrightness;
    private View dialogVolume;
    /**
     * Duration in ms from setProgress; the seek paths clamp against it and return early while it
     * is 0 or negative.
     */
    private long duration;
    private boolean episodeChanged;
    /**
     * Vertical scroll summed over the current touch for portrait-video episode switching;
     * episodeChanged makes one swipe change the episode at most once.
     */
    private float episodeSlideDistance;
    private boolean gestureActive;
    private int gestureMode;
    private float gestureStartX;
    private float gestureStartY;
    private int gestureVolumeBase;
    private boolean hasDanmu;
    private boolean isCastMode;
    /**
     * Set when the up arrow opened the bars; showTopBottom then focuses the intro button instead
     * of play/pause and clears the flag.
     */
    private boolean isKeyUp;
    /**
     * While locked, root touches only toggle the lock button, keys fall to default handling, and
     * the buttons that check it ignore clicks.
     */
    private boolean isLocked;
    private boolean isPortraitVideo;
    /**
     * True while the seek bar thumb is held; setProgress then skips its label and bar updates so
     * the drag preview is not overwritten.
     */
    private boolean isUserSeeking;
    private View landscapePortraitBtn;
    /**
     * Last non-zero speed reading and when it arrived, used by setNetSpeed to bridge short zero
     * readings.
     */
    private long lastNetSpeedKb;
    private long lastNetSpeedTime;
    private VodControlListener listener;
    private View llDanmuSetting;
    private View loadingView;
    private View loadingViewHide;
    private View lockView;
    private ImageView lvPortraitImg;
    private TextView mpbsTopR;
    private TextView netSpeedTopR;
    private ParseListAdapter parseAdapter;
    private View parseRoot;
    private View pauseContainer;
    private ImageView pauseIcon;
    private TextView pauseProgressText;
    private View playAudio;
    private View playCast;
    private View playNext;
    private ImageView playPauseImg;
    private View playPauseView;
    private View playPlayer;
    private TextView playPlayerTxt;
    private View playPrev;
    private View playRetry;
    private View playScale;
    private TextView playScaleTxt;
    private View playSpeed;
    private TextView playSpeedTxt;
    private View playSubtitle;
    private View playTimeDivider;
    private TextView playTimeEnd;
    private TextView playTimeReset;
    private TextView playTimeStart;
    private TextView playTimeStep;
    private boolean previewMode;
    private View progressContainer;
    private ImageView progressIcon;
    private TextView progressText;
    private View screenDisplay;
    /**
     * True when applyScreenDisplay turned at least one of speed, seek time, clock or battery on;
     * onPlayStateChanged reads it to decide whether the top-right group shows.
     */
    private boolean screenDisplayAnyOn;
    private SeekBar seekBar;
    /**
     * Remote-key slide state: the preview target, its offset from currentPosition, whether a slide
     * is running and when it began.
     */
    private long simSeekPosition;
    private long simSlideOffset;
    private boolean simSlideStart;
    private long simSlideStartTime;
    /**
     * Guards so the outro jump to the next item fires once; it is reset on state 0 and whenever
     * the outro mark is changed by key.
     */
    private boolean skipEndApplied;
    /**
     * Intro and outro marks in seconds, where 0 means off; the intro is applied in
     * onPlayStateChanged and the outro in setProgress.
     */
    private int skipEndSec;
    private int skipStartSec;
    /**
     * Guard so the intro seek fires once per item; it is reset on state 0 and when the intro mark
     * is changed by key.
     */
    private boolean skipStartApplied;
    /**
     * Step in seconds for arrow-key mark changes; it stays in 5..30 in steps of 5 and is persisted
     * under play_time_step.
     */
    private int skipStepSec = 5;
    private TextView slideInfoText;
    private boolean speedLongPressActive;
    private SimpleSubtitleView subtitleView;
    private TextView timeEnd;
    private View topContainer;
    private View topContainerHide;
    private TextView totalTime;
    private TextView tvMpbsTopHide;
    private TextView tvPlaySpeedTopHide;
    private TextView tvResolution;
    private TextView tvSeekTime;
    private LinearLayout tvSpeedTopHide;
    private TextView tvSysTime;
    private TextView tvSystemTime;
    private TextView tvTitleTop;
    private LinearLayout tvTopRContainer;
    private ProgressBar videoPauseBar;
    private ProgressBar videoProgressbar;
    private ProgressBar volumeProgressbar;
    /**
     * The parse adapter reads this list directly, so setParseList refills it in place rather than
     * replacing it.
     */
    private final List<ParseBean> parseItems = new ArrayList<>();
    /**
     * Drives the once-per-second clock tick, started in onAttachedToWindow and cleared in
     * onDetachedFromWindow.
     */
    private final Handler timeHandler = new Handler(Looper.getMainLooper(), this::handleTimeMessage);
    /**
     * Carries the show/hide messages and every delayed runnable below, so onDetachedFromWindow can
     * drop them all with one call.
     */
    private final Handler controlHandler = new Handler(Looper.getMainLooper(), this::handleControlMessage);
    private final Runnable hideBottomRunnable = new Runnable() {
        @Override
        public void run() {
            hideBottom();
        }
    };

    private final GestureDetector gestureDetector;
    /**
     * Window brightness at finger-down on a 0..1 scale; a negative window value, which means the
     * window follows the system setting, is replaced by 0.5.
     */
    private float gestureBrightnessBase = 0.5f;
    /**
     * -1 means no swipe seek is pending; any other value is the target finishGesture sends when
     * the finger lifts.
     */
    private long seekPosition = -1;
    /**
     * Direction of the remote-key slide, 1 for forward and -1 for back; a repeated key press may
     * flip it mid-slide.
     */
    private int slideDir = 1;
    private final Runnable slideTickRunnable = new Runnable() {
        @Override
        public void run() {
            if (!simSlideStart) return;
            // Offset grows with time: at 1000 ms elapsed the speed is 26000 and the offset is
            // 10000 + 26000 = 36000 ms; at 2000 ms the speed is 32000 and the offset is 10000 +
            // 64000 = 74000 ms, all times slideDir.
            long elapsed = System.currentTimeMillis() - simSlideStartTime;
            long speed = SLIDE_SPEED_PER_SEC + SLIDE_SPEED_ACCEL_PER_SEC_SQ * elapsed / 1000;
            simSlideOffset = slideDir * SLIDE_BASE_STEP + elapsed * speed * slideDir / 1000;
            updateSlideUi();
            // Re-posts itself every tick until tvSlideStop removes it or simSlideStart is cleared.
            controlHandler.postDelayed(this, SLIDE_TICK_INTERVAL);
        }
    };

    private final Runnable speedLongPressRunnable = new Runnable() {
        @Override
        public void run() {
            // The long press counts as active only when the listener reports that it handled it;
            // that decides whether the later release is reported and the touch consumed.
            speedLongPressActive = listener != null && listener.onSpeedLongPress();
        }
    };

    private final Runnable lockRunnable = new Runnable() {
        @Override
        public void run() {
            // Hides the lock button and drops its focus once LOCK_BTN_SHOW_DURATION passes without
            // showLockView re-arming the timer.
            PlayerVodControlView view = PlayerVodControlView.this;
            View lockView = view.lockView;
            if (lockView != null) lockView.setFocusable(false);
            lockView = view.lockView;
            if (lockView != null) lockView.setVisibility(8);
        }
    };

    private final Runnable hideSeekRunnable = new Runnable() {
        @Override
        public void run() {
            hideSeekProgress();
        }
    };

    private final Runnable hideSlideRunnable = new Runnable() {
        @Override
        public void run() {
            hideSlideInfo();
        }
    };

    public PlayerVodControlView(Context context) {
        this(context, null, 0);
    }

    public PlayerVodControlView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PlayerVodControlView(final Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The same detector is fed by the root view's touch listener and by dispatchTouchEvent
        // when no child consumed the event.
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // Every down clears the per-touch state: episode scroll, the pending swipe seek
                // and the chosen mode.
                episodeSlideDistance = 0f;
                episodeChanged = false;
                gestureMode = GESTURE_NONE;
                seekPosition = -1;
                // A touch gets no gesture while locked, outside a playback state, or when it
                // starts in the screen-edge band.
                if (isLocked || !isInPlaybackState() || isTouchEdge(e)) {
                    gestureActive = false;
                } else {
                    gestureActive = true;
                    gestureStartX = e.getX();
                    gestureStartY = e.getY();
                    // Volume and brightness are captured once at finger-down, so adjustVolume and
                    // adjustBrightness apply the total swipe to a fixed base instead of
                    // compounding per move.
                    AudioManager audio = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
                    gestureVolumeBase = audio != null ? audio.getStreamVolume(AudioManager.STREAM_MUSIC) : 0;
                    android.app.Activity activity = findActivity(context);
                    if (activity != null && activity.getWindow() != null) {
                        android.view.WindowManager.LayoutParams params = activity.getWindow().getAttributes();
                        gestureBrightnessBase = params != null ? params.screenBrightness : 0.5f;
                    } else {
                        gestureBrightnessBase = 0.5f;
                    }
                    // A negative value can still arrive from the window attributes; 0.5 keeps the
                    // brightness math inside 0..1.
                    if (gestureBrightnessBase < 0) gestureBrightnessBase = 0.5f;
                }
                // Returning true for every down, even when no gesture starts, keeps the detector
                // receiving the rest of the touch so taps and double taps still register.
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                // Waiting for the confirmed single tap keeps a double tap from also toggling the
                // bars.
                toggleControlBar();
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                if (isLocked) return true;
                // The view splits into thirds: with width 1080, x < 360 seeks back 10 s, x > 720
                // seeks forward 10 s, and the middle toggles play/pause.
                int w = getWidth();
                int third = w / 3;
                if (e.getX() < third) {
                    if (isInPlaybackState()) seekBy(-SEEK_STEP);
                } else if (e.getX() > third * 2) {
                    if (isInPlaybackState()) seekBy(SEEK_STEP);
                } else {
                    if (listener != null) listener.onPlayPause();
                }
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // For a portrait video every scroll goes to episode switching, so the seek,
                // brightness and volume modes never run.
                if (isPortraitVideo && !isLocked) {
                    // GestureDetector gives distanceY as previous minus current Y, so an upward
                    // swipe adds positive values; on a 2400 px screen the threshold is 600 px, and
                    // a swipe up past it plays the next item.
                    episodeSlideDistance += distanceY;
                    int threshold = getEpisodeSlideThreshold();
                    if (Math.abs(episodeSlideDistance) >= threshold && !episodeChanged) {
                        if (episodeSlideDistance > 0) {
                            if (listener != null) listener.onPlayNext();
                        } else {
                            if (listener != null) listener.onPlayPrevious();
                        }
                        episodeChanged = true;
                        hideBottom();
                    }
                    return true;
                }
                // Touches rejected in onDown return false here so the scroll is not consumed.
                if (!gestureActive) return false;
                // The mode is fixed by the first scroll of the touch: a mostly horizontal first
                // move seeks, a vertical one picks brightness, volume or nothing by where the
                // touch started.
                if (gestureMode == GESTURE_NONE) {
                    if (Math.abs(distanceX) >= Math.abs(distanceY)) {
                        gestureMode = GESTURE_SEEK;
                    } else {
                        float sideBoundary = getWidth() * GESTURE_SIDE_RATIO;
                        if (gestureStartX < sideBoundary) {
                            gestureMode = GESTURE_BRIGHTNESS;
                        } else if (gestureStartX > getWidth() * (1f - GESTURE_SIDE_RATIO)) {
                            gestureMode = GESTURE_VOLUME;
                        } else {
                            gestureMode = GESTURE_IGNORE;
                        }
                    }
                }
                // Both deltas are measured from the touch start rather than the last move; deltaY
                // is positive when the finger has moved up.
                float deltaX = e2.getX() - gestureStartX;
                float deltaY = gestureStartY - e2.getY();
                // GESTURE_IGNORE has no case, so vertical swipes in the middle band are consumed
                // but do nothing.
                switch (gestureMode) {
                    case GESTURE_SEEK:
                        slideToChangePosition(deltaX);
                        break;
                    case GESTURE_VOLUME:
                        adjustVolume(deltaY);
                        break;
                    case GESTURE_BRIGHTNESS:
                        adjustBrightness(deltaY);
                        break;
                }
                return true;
            }
        });

        // The layout is inflated into this view first, because initView looks up its children by
        // id and tag.
        LayoutInflater.from(context).inflate(R.layout.player_vod_control_view, this, true);
        initView();
    }

    public static final class Companion {

        private Companion() {
        }
    }

    /**
     * Shows each parse option as a text row; the row whose bean is the default is drawn in the
     * theme color.
     */
    public static final class ParseListAdapter extends RecyclerView.Adapter<ParseListAdapter.Holder> {
        private final Function1<ParseBean, Unit> onClick;
        private final List<ParseBean> items;

        /**
         * The click callback receives the bound bean for each row click; PlayerVodControlView uses
         * it to switch the default.
         */
        public ParseListAdapter(List<ParseBean> items, Function1<? super ParseBean, Unit> onClick) {
            this.items = items;
            this.onClick = (Function1<ParseBean, Unit>) onClick;
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        @Override
        public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_play_parse, parent, false);
            return new Holder(view);
        }

        @Override
        public void onBindViewHolder(Holder holder, int position) {
            ParseBean current = items.get(position);
            holder.getTv().setText(current.getName() != null ? current.getName() : "");
            holder.getTv().setTextColor(current.isDefault() ? resolveThemeColor(holder.getTv().getContext()) : android.graphics.Color.WHITE);
            // The listener is set on each bind so it captures the bean currently at this position.
            holder.getTv().setOnClickListener(v -> onClick.invoke(current));
        }

        /** Click on a parse row: hands its bean to the adapter's listener. */
        public static void onParseItemClick(ParseListAdapter adapter, ParseBean bean, View view) {
            adapter.onClick.invoke(bean);
        }

        /**
         * Uses the theme's color_theme attribute when it resolves to a color integer, and falls
         * back to white otherwise.
         */
        private final int resolveThemeColor(Context context) {
            TypedValue tv = new TypedValue();
            context.getTheme().resolveAttribute(R.attr.color_theme, tv, true);
            if (tv.type >= android.util.TypedValue.TYPE_FIRST_COLOR_INT &&
                    tv.type <= android.util.TypedValue.TYPE_LAST_COLOR_INT) {
                return tv.data;
            }
            return android.graphics.Color.WHITE;
        }

        public static final class Holder extends RecyclerView.ViewHolder {
            private final TextView tv;

            public Holder(View view) {
                super(view);
                View found = view.findViewById(R.id.tvParse);
                tv = (TextView) found;
            }

            public final TextView getTv() {
                return tv;
            }
        }
    }

    /**
     * Each tick refreshes the clock and schedules the next one a second later, so the chain runs
     * until onDetachedFromWindow clears the handler.
     */
    private boolean handleTimeMessage(Message message) {
        if (message.what == MSG_REFRESH_TIME) {
            refreshSystemTime();
            timeHandler.sendEmptyMessageDelayed(MSG_REFRESH_TIME, TIME_REFRESH_INTERVAL);
            return true;
        }
        return false;
    }

    /**
     * Returning false lets Handler fall through to its own handleMessage, which does nothing for a
     * plain Handler, so only the bar animation runs.
     */
    private boolean handleControlMessage(Message message) {
        if (message.what == MSG_SHOW_MENU) {
            showTopBottom(true);
        } else if (message.what == MSG_HIDE_MENU) {
            showTopBottom(false);
        }
        return false;
    }

    /**
     * Looks up every child view, some by tag, styles the subtitle view, builds the parse row and
     * loads the saved skip step before wiring the listeners.
     */
    private void initView() {
        tvTitleTop = findViewById(R.id.tv_title_top);
        tvPlaySpeedTopHide = findViewById(R.id.tv_play_speed_top_hide);
        tvMpbsTopHide = findViewById(R.id.tv_MPBS_top_hide);
        tvSpeedTopHide = findViewById(R.id.tv_speed_top_hide);
        tvResolution = findViewById(R.id.tv_resolution);
        tvTopRContainer = findViewById(R.id.tv_top_r_container);
        tvSeekTime = findViewById(R.id.tv_seek_time);
        tvSystemTime = findViewById(R.id.tv_system_time);
        tvSysTime = findViewById(R.id.tv_sys_time);
        batteryView = findViewById(R.id.battery_view);
        netSpeedTopR = findViewById(R.id.tv_play_load_net_speed_right_top);
        mpbsTopR = findViewById(R.id.tv_MPBS_top_r);
        loadingView = findViewWithTag("vod_control_loading");
        loadingViewHide = findViewWithTag("vod_control_loading_hide");
        pauseContainer = findViewWithTag("vod_control_pause");
        pauseProgressText = (TextView) findViewWithTag("vod_control_pause_t");
        videoPauseBar = findViewById(R.id.video_pausebar);
        pauseIcon = findViewById(R.id.tv_pause_icon);
        dialogVolume = findViewById(R.id.dialog_volume);
        dialogBrightness = findViewById(R.id.dialog_bright);
        volumeProgressbar = (ProgressBar) findViewWithTag("progressbar_volume");
        brightnessProgressbar = (ProgressBar) findViewWithTag("progressbar_brightness");
        slideInfoText = (TextView) findViewWithTag("vod_control_slide_info");
        progressContainer = findViewById(R.id.tv_progress_container);
        progressText = findViewById(R.id.tv_progress_text);
        videoProgressbar = findViewById(R.id.video_progressbar);
        progressIcon = findViewById(R.id.tv_progress_icon);
        topContainer = findViewById(R.id.top_container);
        bottomContainer = findViewById(R.id.bottom_container);
        topContainerHide = findViewById(R.id.top_container_hide);
        currTime = findViewById(R.id.curr_time);
        totalTime = findViewById(R.id.total_time);
        timeEnd = findViewById(R.id.tv_time_end);
        seekBar = findViewById(R.id.seekBar);
        playPauseView = findViewById(R.id.play_pause);
        playPauseImg = findViewById(R.id.play_pauseImg);
        playPrev = findViewById(R.id.play_prev);
        playNext = findViewById(R.id.play_next);
        playSpeed = findViewById(R.id.play_speed);
        playSpeedTxt = findViewById(R.id.play_speed_txt);
        playRetry = findViewById(R.id.play_retry);
        playScale = findViewById(R.id.play_scale);
        playScaleTxt = findViewById(R.id.play_scale_txt);
        playPlayer = findViewById(R.id.play_player);
        playPlayerTxt = findViewById(R.id.play_player_txt);
        playSubtitle = findViewById(R.id.play_subtitle);
        llDanmuSetting = findViewById(R.id.ll_danmu_setting);
        playAudio = findViewById(R.id.play_audio);
        playCast = findViewById(R.id.play_cast);
        screenDisplay = findViewById(R.id.screen_display);
        playTimeStart = findViewById(R.id.play_time_start);
        playTimeEnd = findViewById(R.id.play_time_end);
        playTimeReset = findViewById(R.id.play_time_reset);
        playTimeStep = findViewById(R.id.play_time_step);
        playTimeDivider = findViewById(R.id.play_time_divider);
        landscapePortraitBtn = findViewById(R.id.landscape_portrait);
        lvPortraitImg = findViewById(R.id.lv_portrait);
        subtitleView = findViewById(R.id.subtitle_view);
        // The subtitle style is applied only when the view's context is itself an Activity; unlike
        // findActivity, wrapped contexts are not unwrapped here.
        if (subtitleView != null) {
            Context ctx = getContext();
            android.app.Activity act = null;
            if (ctx instanceof androidx.appcompat.app.AppCompatActivity)
                act = (androidx.appcompat.app.AppCompatActivity) ctx;
            if (act == null) {
                ctx = getContext();
                if (ctx instanceof android.app.Activity)
                    act = (android.app.Activity) ctx;
            }
            if (act != null) {
                subtitleView.setTextSize(SubtitleStyles.getTextSize(act));
                subtitleView.setTextColor(PreferenceStore.getInstance().getInt("subtitle_text_color", android.graphics.Color.WHITE));
                subtitleView.setBackGroundTextColor(SubtitleStyles.getBackgroundColor());
                subtitleView.setShadowLayer(0f, 0f, 0f, 0);
                subtitleView.setTypeface(PreferenceStore.getInstance().getInt("subtitle_text_bold", 0) == 1 ?
                        android.graphics.Typeface.DEFAULT_BOLD : android.graphics.Typeface.DEFAULT);
            }
        }
        lockView = findViewById(R.id.tv_lock);
        // The lock button starts out non-focusable, so the D-pad cannot land on it until
        // showLockView makes it focusable.
        if (lockView != null) lockView.setFocusable(false);
        parseRoot = findViewById(R.id.parse_root);
        TvRecyclerView grid = findViewById(R.id.mGridView);
        grid.setLayoutManager(new V7LinearLayoutManager(getContext(), V7LinearLayoutManager.HORIZONTAL, false));
        // A parse click is ignored while locked; otherwise only the clicked bean becomes the
        // default, every row is redrawn, the listener is told and the bars hide.
        parseAdapter = new ParseListAdapter(parseItems, bean -> {
            if (isLocked) return Unit.INSTANCE;
            for (ParseBean b : parseItems) {
                b.setDefault(b == bean);
            }
            if (parseAdapter != null) parseAdapter.notifyDataSetChanged();
            if (listener != null) listener.onParseChanged(bean);
            hideBottom();
            return Unit.INSTANCE;
        });
        grid.setAdapter(parseAdapter);

        // The bars start INVISIBLE rather than GONE, which keeps them measured so showTopBottom
        // has real heights for its first slide-in.
        if (topContainer != null) topContainer.setVisibility(LinearLayout.INVISIBLE);
        if (bottomContainer != null) bottomContainer.setVisibility(LinearLayout.INVISIBLE);
        if (llDanmuSetting != null) llDanmuSetting.setVisibility(LinearLayout.INVISIBLE);
        if (topContainerHide != null) topContainerHide.setVisibility(LinearLayout.GONE);

        // A saved step outside 5..30 is clamped: 45 becomes 30 and 0 becomes 5.
        int savedStep = PreferenceStore.cacheLimit.getInstance(getContext()).getInt("play_time_step", 5);
        skipStepSec = Math.max(5, Math.min(30, savedStep));
        if (playTimeStep != null) playTimeStep.setText(skipStepSec + "S");
        updateSkipViews();

        setupListeners();
        setupRootTouch();
    }

    private void setupRootTouch() {
        View root = findViewById(R.id.rootView);
        // A touch listener on the root view sees touches that no child of the root consumed.
        root.setOnTouchListener((v, event) -> {
            if (isLocked) {
                // While locked, a tap only toggles the lock button
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    if (lockView != null && lockView.getVisibility() == VISIBLE) {
                        lockView.setVisibility(GONE);
                    } else {
                        showLockView();
                    }
                }
                // Every event is consumed while locked, so no gesture or child click runs until
                // the lock button unlocks.
                return true;
            }
            // When unlocked, events go to the detector, and a lifted finger commits any pending
            // swipe seek.
            boolean handled = dispatchGestureEvent(event);
            if (event.getAction() == MotionEvent.ACTION_UP) {
                finishGesture();
            }
            return handled;
        });
    }

    private boolean dispatchGestureEvent(MotionEvent event) {
        // Touches inside the visible lock button's hit rect are not fed to the detector, so
        // pressing the lock button does not also start a gesture.
        if (lockView != null && lockView.getVisibility() == VISIBLE) {
            Rect rect = new Rect();
            lockView.getHitRect(rect);
            if (rect.contains((int) event.getX(), (int) event.getY())) {
                return false;
            }
        }
        return gestureDetector.onTouchEvent(event);
    }

    /**
     * Persists the step, relabels the step button and restarts the auto-hide timer.
     */
    private void saveSkipStep() {
        PreferenceStore.cacheLimit.getInstance(getContext()).putInt(skipStepSec, "play_time_step");
        if (playTimeStep != null) playTimeStep.setText(skipStepSec + "S");
        restartAutoHide();
    }

    private void setupListeners() {
        // Transport buttons hide the bars after acting, while setting buttons further down restart
        // the auto-hide timer so the bars stay up.
        if (playPauseView != null) playPauseView.setOnClickListener(v -> {
            if (!isLocked) {
                if (listener != null) listener.onPlayPause();
                hideBottom();
            }
        });
        if (playPrev != null) playPrev.setOnClickListener(v -> {
            if (!isLocked) {
                if (listener != null) listener.onPlayPrevious();
                hideBottom();
            }
        });
        if (playNext != null) playNext.setOnClickListener(v -> {
            if (!isLocked) {
                if (listener != null) listener.onPlayNext();
                hideBottom();
            }
        });
        if (playSpeed != null) playSpeed.setOnClickListener(v -> {
            if (!isLocked && listener != null) listener.onSpeedClick();
        });
        // The episode button opens the episode picker (onSelectEpisode had no caller).
        View playEpisode = findViewById(R.id.play_episode);
        if (playEpisode != null) playEpisode.setOnClickListener(v -> {
            if (!isLocked && listener != null) listener.onSelectEpisode();
        });
        // ACTION_DOWN only schedules the long press and returns false, so the click listener still
        // sees the touch.
        if (playSpeed != null) playSpeed.setOnTouchListener((v, event) -> {
            int action = event.getAction();
            if (action == MotionEvent.ACTION_DOWN) {
                controlHandler.postDelayed(speedLongPressRunnable, SPEED_LONG_PRESS_DELAY);
                return false;
            }
            if (action != MotionEvent.ACTION_UP && action != MotionEvent.ACTION_CANCEL) return false;
            // Up or cancel always drops a pending long press; when one had fired, the release is
            // reported and the up is consumed so no click follows.
            controlHandler.removeCallbacks(speedLongPressRunnable);
            if (speedLongPressActive) {
                speedLongPressActive = false;
                if (listener != null) listener.onSpeedLongPressRelease();
                return true;
            }
            return false;
        });
        if (playScale != null) playScale.setOnClickListener(v -> {
            if (!isLocked) {
                if (listener != null) listener.onScaleClick();
                restartAutoHide();
            }
        });
        if (playPlayer != null) playPlayer.setOnClickListener(v -> {
            if (!isLocked) {
                if (listener != null) listener.onPlayerClick();
                restartAutoHide();
            }
        });
        if (playSubtitle != null) playSubtitle.setOnClickListener(v -> {
            if (!isLocked) {
                if (listener != null) listener.onSubtitleClick();
                restartAutoHide();
            }
        });
        if (llDanmuSetting != null) llDanmuSetting.setOnClickListener(v -> {
            if (!isLocked) {
                if (listener != null) listener.onDanmuClick();
                restartAutoHide();
            }
        });
        if (playAudio != null) playAudio.setOnClickListener(v -> {
            if (!isLocked) {
                if (listener != null) listener.onAudioClick();
                restartAutoHide();
            }
        });
        if (playCast != null) playCast.setOnClickListener(v -> {
            if (!isLocked) {
                if (listener != null) listener.onCastClick();
                restartAutoHide();
            }
        });
        if (screenDisplay != null) screenDisplay.setOnClickListener(v -> {
            if (!isLocked && listener != null) listener.onScreenDisplayClick();
        });
        // Retry is not gated by the lock, unlike the buttons around it.
        if (playRetry != null) playRetry.setOnClickListener(v -> {
            if (listener != null) listener.onRetryClick();
            hideBottom();
        });
        if (lockView != null) lockView.setOnClickListener(v -> toggleLock());
        if (playTimeStart != null) playTimeStart.setOnClickListener(v -> {
            // Marks the current position as the intro end, only within the first half
            if (!isLocked && duration > 0 && currentPosition <= duration / 2) {
                // With duration 3,600,000 ms and position 95,400 ms, the intro mark becomes 95 s.
                skipStartSec = (int) (currentPosition / 1000);
                updateSkipViews();
                restartAutoHide();
            }
        });
        // Long-press clears the intro mark even while locked.
        if (playTimeStart != null) playTimeStart.setOnLongClickListener(v -> {
            skipStartSec = 0;
            updateSkipViews();
            restartAutoHide();
            return true;
        });
        if (playTimeEnd != null) playTimeEnd.setOnClickListener(v -> {
            // Marks the remaining time as the outro length, only within the second half
            if (!isLocked && duration > 0 && currentPosition >= duration / 2) {
                // With duration 3,600,000 ms and position 3,510,000 ms, the outro mark becomes 90
                // s.
                skipEndSec = (int) ((duration - currentPosition) / 1000);
                updateSkipViews();
                restartAutoHide();
            }
        });
        // Long-press clears the outro mark even while locked.
        if (playTimeEnd != null) playTimeEnd.setOnLongClickListener(v -> {
            skipEndSec = 0;
            updateSkipViews();
            restartAutoHide();
            return true;
        });
        if (playTimeReset != null) playTimeReset.setOnClickListener(v -> {
            if (!isLocked) {
                skipStartSec = 0;
                skipEndSec = 0;
                updateSkipViews();
                restartAutoHide();
            }
        });
        // Each click advances the step 5, 10, 15, 20, 25, 30 and then wraps back to 5.
        if (playTimeStep != null) playTimeStep.setOnClickListener(v -> {
            if (!isLocked) {
                skipStepSec += 5;
                if (skipStepSec > 30) skipStepSec = 5;
                saveSkipStep();
            }
        });
        if (playTimeStep != null) playTimeStep.setOnLongClickListener(v -> {
            skipStepSec = 5;
            saveSkipStep();
            return true;
        });
        if (landscapePortraitBtn != null) landscapePortraitBtn.setOnClickListener(v -> {
            if (!isLocked) {
                if (listener != null) listener.onOrientationClick();
                hideBottom();
            }
        });
        // While dragging, only the time label follows the thumb; the seek itself is sent once on
        // release.
        if (seekBar != null) seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (fromUser && duration > 0) {
                    // With duration 3,600,000 ms and progress 250, the preview shows 900,000 ms as
                    // 15:00.
                    long pos = duration * progress / SEEK_BAR_MAX;
                    if (currTime != null) currTime.setText(stringForTime(pos));
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                isUserSeeking = true;
                // The auto-hide is stopped while the thumb is held so the bars cannot close
                // mid-drag.
                controlHandler.removeCallbacks(hideBottomRunnable);
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                isUserSeeking = false;
                int progress = seekBar != null ? seekBar.getProgress() : 0;
                if (duration > 0) {
                    long pos = duration * progress / SEEK_BAR_MAX;
                    if (listener != null) listener.onSeekTo(pos);
                }
                restartAutoHide();
            }
        });
        // Applies the orientation-dependent button visibility once at setup.
        updateBottomButtonsForOrientation();
    }

    /**
     * The button shows only for a portrait video (width less than height, both positive);
     * 1080x1920 shows it, while 1920x1080 or an unknown 0 size hides it and turns off episode
     * swiping.
     */
    public final void updateOrientationButton(int videoWidth, int videoHeight) {
        if (landscapePortraitBtn != null) {
            boolean show = videoWidth > 0 && videoHeight > 0 && videoWidth < videoHeight;
            isPortraitVideo = show;
            landscapePortraitBtn.setVisibility(show ? VISIBLE : GONE);
            if (lvPortraitImg != null) {
                lvPortraitImg.setImageResource(R.drawable.htov);
            }
        }
    }

    /**
     * Portrait hides the transport and skip buttons and landscape shows them, but in landscape
     * with cast mode on the visibilities are left as setCastMode set them.
     */
    public final void updateBottomButtonsForOrientation(boolean isPortrait) {
        if (isPortrait || !isCastMode) {
            int visibility = isPortrait ? GONE : VISIBLE;
            List<View> views = Arrays.<View>asList(this.playPrev, this.playPauseView, this.playNext,
                    this.playScale, this.playScaleTxt, this.playSubtitle, this.playAudio,
                    this.playTimeStart, this.playTimeEnd, this.playTimeReset, this.playTimeDivider);

            for (View it : views) {
                if (it != null) {
                    it.setVisibility(visibility);
                }
            }
        }
    }

    /**
     * The target is relative to the current position: with width 1000, a 500 px right swipe adds
     * 60,000 ms, clamped to 0..duration and held until the finger lifts.
     */
    private void slideToChangePosition(float deltaX) {
        int width = getWidth();
        if (width <= 0 || duration <= 0) return;
        float ratio = deltaX / width;
        long newPos = (long) (ratio * SEEK_GESTURE_RANGE + currentPosition);
        newPos = Math.max(0L, Math.min(duration, newPos));
        seekPosition = newPos;
        boolean forward = newPos >= currentPosition;
        showSeekProgress(forward, newPos, duration);
        controlHandler.removeCallbacks(hideSeekRunnable);
        // The seek overlay is hidden 1 s after the last move; each move pushes that back.
        controlHandler.postDelayed(hideSeekRunnable, 1000);
    }

    /**
     * Unlike a swipe, a double-tap seek is sent to the listener at once, clamped to 0..duration.
     */
    private void seekBy(long offset) {
        if (duration <= 0) return;
        long target = currentPosition + offset;
        if (target < 0) target = 0;
        if (target > duration) target = duration;
        if (listener != null) listener.onSeekTo(target);
        showSeekProgress(offset > 0, target, duration);
        controlHandler.removeCallbacks(hideSeekRunnable);
        controlHandler.postDelayed(hideSeekRunnable, 1000);
    }

    /**
     * Swiping half the view height covers the full range: with max 15, height 1000 and a 250 px
     * upward swipe, ratio is 0.5, so base 5 becomes 12.5, truncated to 12, and the bar shows 12 *
     * 100 / 15 = 80.
     */
    private void adjustVolume(float deltaY) {
        AudioManager audio = (AudioManager) getContext().getSystemService(Context.AUDIO_SERVICE);
        if (audio == null) return;
        int max = audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        if (max <= 0 || getHeight() <= 0) return;
        float ratio = deltaY * 2f / getHeight();
        int vol = (int) Math.max(0f, Math.min((float) max, gestureVolumeBase + ratio * max));
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, vol, 0);
        if (volumeProgressbar != null) volumeProgressbar.setProgress(vol * 100 / max);
        if (slideInfoText != null) slideInfoText.setText("音量 " + vol + "/" + max);
        if (dialogVolume != null) dialogVolume.setVisibility(VISIBLE);
        if (dialogBrightness != null) dialogBrightness.setVisibility(GONE);
        showSlideInfo();
    }

    /**
     * A swipe over the full view height covers the full range: with height 2000, a 500 px upward
     * swipe adds 0.25, so base 0.5 becomes 0.75; the result is clamped to 0.01..1.
     */
    private void adjustBrightness(float deltaY) {
        android.app.Activity act = findActivity(getContext());
        if (act == null || getHeight() <= 0) return;
        android.view.Window window = act.getWindow();
        android.view.WindowManager.LayoutParams lp = window.getAttributes();
        float base = gestureBrightnessBase;
        float delta = deltaY / getHeight();
        float brightness = Math.max(0.01f, Math.min(1f, base + delta));
        lp.screenBrightness = brightness;
        window.setAttributes(lp);
        if (brightnessProgressbar != null) brightnessProgressbar.setProgress((int) (brightness * 100));
        if (slideInfoText != null) slideInfoText.setText("亮度 " + (int) (brightness * 100));
        if (dialogBrightness != null) dialogBrightness.setVisibility(VISIBLE);
        if (dialogVolume != null) dialogVolume.setVisibility(GONE);
        showSlideInfo();
    }

    /**
     * Commits a pending swipe seek once and resets the mode; the seek is dropped if playback left
     * a playback state or the duration became 0 during the swipe.
     */
    private void finishGesture() {
        long pos = seekPosition;
        if (pos >= 0) {
            seekPosition = -1;
            if (duration > 0 && isInPlaybackState() && listener != null) listener.onSeekTo(pos);
        }
        gestureMode = GESTURE_NONE;
    }

    // Excludes the error, idle, preparing, prepared and completed states
    private boolean isInPlaybackState() {
        return curPlayState != -1
                && curPlayState != 0
                && curPlayState != 1
                && curPlayState != 2
                && curPlayState != 7;
    }

    /**
     * A quarter of the screen height in pixels, e.g. 600 px on a 2400 px screen.
     */
    private int getEpisodeSlideThreshold() {
        int screenHeight = getResources().getDisplayMetrics().heightPixels;
        return screenHeight / 4;
    }

    /**
     * Callbacks for user actions and playback events; onPrepared, onPlaying, onCompletion and
     * onError are raised from onPlayStateChanged, and onBackPressed is the last step of
     * handleBackPressed.
     */
    public interface VodControlListener {
        void onPlayPause();
        void onPlayPrevious();
        void onPlayNext();
        void onSpeedClick();
        boolean onSpeedLongPress();
        void onSpeedLongPressRelease();
        void onScaleClick();
        void onPlayerClick();
        void onSubtitleClick();
        void onDanmuClick();
        void onAudioClick();
        void onCastClick();
        void onRetryClick();
        void onOrientationClick();
        void onSeekTo(long position);
        void onParseChanged(ParseBean parse);
        void onScreenDisplayClick();
        void onSelectEpisode();
        void onCompletion();
        void onError(String message);
        void onPrepared();
        void onPlaying();
        boolean onBackPressed();
    }

    public final void setListener(VodControlListener listener) {
        this.listener = listener;
    }

    public final void setTitle(String title) {
        if (tvTitleTop != null) {
            tvTitleTop.setText(title != null ? title : "");
        }
        if (tvTitleTop != null) {
            tvTitleTop.setSelected(true);
        }
    }

    /**
     * State 4 shows the pause bar and returns; states 3 and 7 hide it and refresh the mini top
     * bar.
     */
    public final void setPlayState(int playState) {
        curPlayState = playState;
        if (playState == 4) {
            showPauseBarInternal();
            return;
        }
        if (playState == 3 || playState == 7) {
            if (pauseContainer != null) pauseContainer.setVisibility(GONE);
            updateMiniTopBar();
        }
    }

    /**
     * The player name stays hidden in cast mode even after new text is set.
     */
    public final void setPlayerText(String name) {
        if (playPlayerTxt != null) {
            playPlayerTxt.setText(name);
        }
        if (playPlayerTxt != null) {
            playPlayerTxt.setVisibility(isCastMode ? GONE : VISIBLE);
        }
    }

    public final void setScaleText(String text) {
        if (playScaleTxt != null) {
            playScaleTxt.setText(text);
        }
    }

    /**
     * The speed is shown with two decimals in the default locale, so 1.5 becomes x1.50.
     */
    public final void setSpeedText(float speed) {
        String text = String.format(java.util.Locale.getDefault(), "x%.2f", speed);
        if (playSpeedTxt != null) {
            playSpeedTxt.setText(text);
        }
    }

    /**
     * Takes duration and position in ms, checks the outro mark and, unless the seek bar is being
     * dragged, refreshes every time label and progress bar.
     */
    public final void setProgress(int total, int current) {
        duration = total;
        currentPosition = current;
        // Outro check: with a 90 s mark, total 2,700,000 and current 2,612,000, the remaining
        // 88,000 ms is within 90,000, so the next item is requested once.
        if (skipEndSec > 0 && !skipEndApplied && total > 0 && current > 0) {
            long remaining = total - current;
            if (remaining <= skipEndSec * 1000L) {
                skipEndApplied = true;
                if (listener != null) listener.onPlayNext();
            }
        }
        // The outro check runs before this return, so it still fires while the user drags the seek
        // bar.
        if (isUserSeeking) return;
        if (currTime != null) currTime.setText(stringForTime(current));
        if (totalTime != null) totalTime.setText(stringForTime(total));
        long remainingMs = total - current;
        java.text.SimpleDateFormat sdf = new java.text.SimpleDateFormat("HH:mm:ss", java.util.Locale.getDefault());
        // The end clock is now plus the remaining time, formatted HH:mm:ss.
        String endStr = sdf.format(new java.util.Date(System.currentTimeMillis() + remainingMs));
        if (timeEnd != null) {
            String endText;
            // In state 4 the label also shows the remaining time before the end clock.
            if (curPlayState == 4) {
                endText = "剩余 " + stringForTime(remainingMs) + " | 结束于 " + endStr;
            } else {
                endText = "结束于 " + endStr;
            }
            timeEnd.setText(endText);
        }
        // The long cast keeps 1000 * current from overflowing int for long positions.
        if (total > 0 && seekBar != null) seekBar.setProgress((int) ((long) SEEK_BAR_MAX * current / total));
        if (pauseProgressText != null) pauseProgressText.setText(stringForTime(current) + " / " + stringForTime(total));
        if (tvSeekTime != null) tvSeekTime.setText(stringForTime(current) + " | " + stringForTime(total));
        int percent = total > 0 ? current * 100 / total : 0;
        if (videoPauseBar != null) videoPauseBar.setProgress(percent);
        if (videoProgressbar != null) videoProgressbar.setProgress(percent);
        // In state 4 each update re-shows the pause bar unless the seek overlay is on screen.
        if (curPlayState == 4) {
            if (this.progressContainer == null || this.progressContainer.getVisibility() != VISIBLE) showPauseBarInternal();
        }
    }

    public final void setBufferedProgress(int percent) {
        if (seekBar == null) return;
        // Buffer percent maps to the secondary bar on its 0..1000 scale, so 45 becomes 450; values
        // outside 1..100 clear it.
        seekBar.setSecondaryProgress(percent >= 1 && percent <= 100 ? SEEK_BAR_MAX * percent / 100 : 0);
    }

    /**
     * Cast mode hides the parse row and the local-only controls; turning it off makes them all
     * visible again.
     */
    public final void setCastMode(boolean yes) {
        isCastMode = yes;
        int visibility = yes ? GONE : VISIBLE;
        if (parseRoot != null) parseRoot.setVisibility(visibility);
        if (playCast != null) playCast.setVisibility(visibility);
        if (playPrev != null) playPrev.setVisibility(visibility);
        if (playNext != null) playNext.setVisibility(visibility);
        if (playPlayer != null) playPlayer.setVisibility(visibility);
        if (playPlayerTxt != null) playPlayerTxt.setVisibility(visibility);
        if (playRetry != null) playRetry.setVisibility(visibility);
        if (playTimeStart != null) playTimeStart.setVisibility(visibility);
        if (playTimeEnd != null) playTimeEnd.setVisibility(visibility);
        if (playTimeReset != null) playTimeReset.setVisibility(visibility);
        if (playTimeStep != null) playTimeStep.setVisibility(visibility);
        if (playTimeDivider != null) playTimeDivider.setVisibility(visibility);
    }

    /**
     * Refills the shared list in place and redraws the parse row.
     */
    public final void setParseList(List<ParseBean> parseList) {
        parseItems.clear();
        parseItems.addAll(parseList);
        if (parseAdapter != null) parseAdapter.notifyDataSetChanged();
    }

    public final void showParse(boolean yes) {
        if (parseRoot != null) parseRoot.setVisibility(yes ? VISIBLE : GONE);
    }

    public final void updateBottomButtonsForOrientation() {
        updateBottomButtonsForOrientation(isPortraitMode());
    }

    /**
     * Reads the orientation the activity requested, not the current screen rotation, so an
     * unspecified or sensor request counts as landscape.
     */
    final boolean isPortraitMode() {
        android.app.Activity act = findActivity(getContext());
        if (act == null) return false;
        int orientation = act.getRequestedOrientation();
        return orientation == android.content.pm.ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
                || orientation == android.content.pm.ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT
                || orientation == android.content.pm.ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT;
    }

    private void updatePauseIcon(boolean isPlaying) {
        int icon = isPlaying ? R.drawable.v_pause : R.drawable.v_play;
        if (playPauseImg != null) playPauseImg.setImageResource(icon);
        if (pauseIcon != null) {
            pauseIcon.setImageResource(isPlaying ? R.drawable.v_pause : R.drawable.v_play);
        }
    }

    /**
     * Back is handled in order: unlock first, then close the bars, then in portrait request sensor
     * landscape, and finally defer to the listener.
     */
    public final boolean handleBackPressed() {
        if (isLocked) {
            isLocked = false;
            if (lockView != null) lockView.setActivated(false);
            if (lockView instanceof ImageView) ((ImageView) lockView).setImageResource(R.drawable.icon_unlock);
            showBottom();
            return true;
        }
        // Any back press that hid the bars or unlocked is consumed here, so the listener is not
        // asked.
        if (isBottomBarVisible()) {
            hideBottom();
            return true;
        }
        if (isPortraitMode()) {
            android.app.Activity act = findActivity(getContext());
            if (act != null) act.setRequestedOrientation(android.content.pm.ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
        }
        return listener != null && listener.onBackPressed();
    }

    public final boolean isBottomBarVisible() {
        return bottomContainer != null && bottomContainer.getVisibility() == VISIBLE;
    }

    private void toggleControlBar() {
        if (isBottomBarVisible()) {
            hideBottom();
        } else {
            showBottom();
        }
    }

    /**
     * Does nothing while locked; otherwise cancels a pending hide, shows the bars, starts the 8 s
     * auto-hide and shows the lock button for 3 s.
     */
    public final void showBottom() {
        if (isLocked) return;
        controlHandler.removeMessages(MSG_HIDE_MENU);
        controlHandler.sendEmptyMessage(MSG_SHOW_MENU);
        restartAutoHide();
        showLockView();
    }

    /**
     * Cancels any pending show, hides the bars and drops both timers, so no later auto-hide or
     * lock timeout fires.
     */
    public final void hideBottom() {
        controlHandler.removeMessages(MSG_SHOW_MENU);
        controlHandler.sendEmptyMessage(MSG_HIDE_MENU);
        controlHandler.removeCallbacks(hideBottomRunnable);
        controlHandler.removeCallbacks(lockRunnable);
        if (lockView != null) lockView.setFocusable(false);
        if (lockView != null) lockView.setVisibility(GONE);
    }

    /**
     * pauseAutoHide and resumeAutoHide let callers hold the bars open and then restart the 8 s
     * countdown.
     */
    public final void pauseAutoHide() {
        controlHandler.removeCallbacks(hideBottomRunnable);
    }

    public final void resumeAutoHide() {
        controlHandler.postDelayed(hideBottomRunnable, CONTROL_BAR_SHOW_DURATION);
    }

    public final void setHasDanmu(boolean yes) {
        hasDanmu = yes;
        updateDanmuBtn();
    }

    public final void setPreviewMode(boolean preview) {
        previewMode = preview;
        updateMiniTopBar();
    }

    public final void setResolution(String text) {
        if (tvResolution != null) {
            tvResolution.setText(text != null ? text : "");
        }
        if (tvResolution != null) {
            tvResolution.setSelected(true);
        }
    }

    /**
     * Speeds under 1024 KB/s show one decimal in KB/s, e.g. 512 gives 512.0; larger ones show MB/s
     * with two decimals, e.g. 2048 gives 2.00.
     */
    public final void setNetSpeed(long kbps) {
        long now = System.currentTimeMillis();
        long actual = kbps;
        if (actual < 0) actual = 0;
        if (actual > 0) {
            lastNetSpeedKb = actual;
            lastNetSpeedTime = now;
        } else if (now - lastNetSpeedTime < NET_SPEED_HOLD_MS) {
            actual = lastNetSpeedKb;
        }
        String mpbsText;
        String topText;
        if (actual < 1024) {
            topText = String.format(java.util.Locale.getDefault(), "%.1f", (double) actual);
            mpbsText = "KB/s";
        } else {
            topText = String.format(java.util.Locale.getDefault(), "%.2f", actual / 1024.0);
            mpbsText = "MB/s";
        }
        if (netSpeedTopR != null) netSpeedTopR.setText(topText);
        if (mpbsTopR != null) mpbsTopR.setText(mpbsText);
        if (tvPlaySpeedTopHide != null) tvPlaySpeedTopHide.setText(topText);
        if (tvMpbsTopHide != null) tvMpbsTopHide.setText(mpbsText);
    }

    public final void showPauseBar() {
        showPauseBarInternal();
    }

    /**
     * Brings the pause bar to the front and hides the mini top bar so the two do not overlap.
     */
    private void showPauseBarInternal() {
        if (pauseContainer != null) {
            pauseContainer.setVisibility(VISIBLE);
            pauseContainer.bringToFront();
        }
        if (topContainerHide != null) topContainerHide.setVisibility(GONE);
    }

    /**
     * Updates the mini top bar and top-right group, then switches the loading, pause and skip
     * views for the new state and forwards lifecycle events to the listener.
     */
    public final void onPlayStateChanged(int playState) {
        updateMiniTopBar();
        // The top-right group shows only when the mini top bar is hidden and at least one
        // screen-display item is on.
        boolean topHideVisible = topContainerHide != null && topContainerHide.getVisibility() == VISIBLE;
        if (tvTopRContainer != null) {
            tvTopRContainer.setVisibility(!topHideVisible && screenDisplayAnyOn ? VISIBLE : GONE);
        }
        switch (playState) {
            case 0:
                if (loadingView != null) loadingView.setVisibility(GONE);
                if (loadingViewHide != null) loadingViewHide.setVisibility(GONE);
                // State 0 clears both skip guards so the marks apply again to the next item.
                skipStartApplied = false;
                skipEndApplied = false;
                break;
            case 1:
            case 5:
                if (loadingView != null) loadingView.setVisibility(VISIBLE);
                if (loadingViewHide != null) loadingViewHide.setVisibility(VISIBLE);
                break;
            case 2:
                if (loadingView != null) loadingView.setVisibility(GONE);
                if (loadingViewHide != null) loadingViewHide.setVisibility(GONE);
                if (listener != null) listener.onPrepared();
                break;
            case 3:
                if (pauseContainer != null) pauseContainer.setVisibility(GONE);
                if (loadingView != null) loadingView.setVisibility(GONE);
                if (loadingViewHide != null) loadingViewHide.setVisibility(GONE);
                updatePauseIcon(true);
                // The intro mark is applied on the first state 3 only: a 95 s mark sends
                // onSeekTo(95000) once, and later pauses and resumes do not repeat it.
                if (skipStartSec > 0 && !skipStartApplied) {
                    skipStartApplied = true;
                    if (listener != null) listener.onSeekTo(skipStartSec * 1000L);
                }
                if (listener != null) listener.onPlaying();
                break;
            case 4:
                showPauseBarInternal();
                if (loadingView != null) loadingView.setVisibility(GONE);
                if (loadingViewHide != null) loadingViewHide.setVisibility(GONE);
                updatePauseIcon(false);
                break;
            case 6:
                if (loadingView != null) loadingView.setVisibility(GONE);
                if (loadingViewHide != null) loadingViewHide.setVisibility(GONE);
                break;
            case 7:
                if (loadingView != null) loadingView.setVisibility(GONE);
                if (loadingViewHide != null) loadingViewHide.setVisibility(GONE);
                if (pauseContainer != null) pauseContainer.setVisibility(GONE);
                if (listener != null) listener.onCompletion();
                break;
            case -1:
                if (loadingView != null) loadingView.setVisibility(GONE);
                if (loadingViewHide != null) loadingViewHide.setVisibility(GONE);
                if (listener != null) listener.onError("视频播放出错");
                break;
        }
    }

    private void updateDanmuBtn() {
        if (llDanmuSetting != null) {
            llDanmuSetting.setVisibility(hasDanmu ? VISIBLE : GONE);
        }
    }

    /**
     * Labels the two skip buttons with their marks in the same format as the playback times, e.g.
     * 95 s shows as 01:35.
     */
    private void updateSkipViews() {
        if (playTimeStart != null) {
            playTimeStart.setText(stringForTime(skipStartSec * 1000L));
        }
        if (playTimeEnd != null) {
            playTimeEnd.setText(stringForTime(skipEndSec * 1000L));
        }
    }

    /**
     * Removing before posting keeps exactly one pending hide, so the 8 s always counts from the
     * last interaction.
     */
    private void restartAutoHide() {
        controlHandler.removeCallbacks(hideBottomRunnable);
        controlHandler.postDelayed(hideBottomRunnable, CONTROL_BAR_SHOW_DURATION);
    }

    /**
     * Locking hides the bars and lock button; unlocking shows the bars again along with the lock
     * button.
     */
    private void toggleLock() {
        isLocked = !isLocked;
        if (lockView != null) lockView.setActivated(isLocked);
        if (lockView instanceof ImageView) {
            ((ImageView) lockView).setImageResource(isLocked ? R.drawable.icon_lock : R.drawable.icon_unlock);
        }
        if (isLocked) {
            hideBottom();
        } else {
            showBottom();
        }
    }

    /**
     * Re-arming removes any earlier timeout, so the button always stays 3 s after the latest call.
     */
    private void showLockView() {
        if (lockView != null) lockView.setFocusable(true);
        if (lockView != null) lockView.setVisibility(VISIBLE);
        controlHandler.removeCallbacks(lockRunnable);
        controlHandler.postDelayed(lockRunnable, LOCK_BTN_SHOW_DURATION);
    }

    public final void clearListener() {
        listener = null;
    }

    private void updateMiniTopBar() {
        if (topContainerHide == null) return;
        // The mini top bar shows only in states 5 or 1 outside cast mode.
        boolean visible = curPlayState != 4
                && !isCastMode
                && (curPlayState == 5 || curPlayState == 1);
        topContainerHide.setVisibility(visible ? VISIBLE : GONE);
    }

    /**
     * Walks the ContextWrapper chain until it finds an Activity, returning null when none is
     * found.
     */
    private android.app.Activity findActivity(Context context) {
        Context ctx = context;
        while (ctx instanceof android.content.ContextWrapper) {
            if (ctx instanceof android.app.Activity) return (android.app.Activity) ctx;
            ctx = ((android.content.ContextWrapper) ctx).getBaseContext();
        }
        return null;
    }

    /**
     * Wraps instead of clamping: with a 5 s step, 600 + 5 becomes 0 and 0 - 5 becomes 600; the
     * guard for that mark is reset so the new value applies again.
     */
    private void adjustSkipTime(boolean isStart, boolean increase) {
        int step = skipStepSec;
        if (isStart) {
            skipStartSec += increase ? step : -step;
            if (skipStartSec > MAX_SKIP_SECONDS) skipStartSec = 0;
            if (skipStartSec < 0) skipStartSec = MAX_SKIP_SECONDS;
            skipStartApplied = false;
        } else {
            skipEndSec += increase ? step : -step;
            if (skipEndSec > MAX_SKIP_SECONDS) skipEndSec = 0;
            if (skipEndSec < 0) skipEndSec = MAX_SKIP_SECONDS;
            skipEndApplied = false;
        }
        updateSkipViews();
        restartAutoHide();
    }

    public final android.view.View getScreenDisplayAnchor() {
        return screenDisplay;
    }

    public final android.view.View getSpeedAnchor() {
        return playSpeed;
    }

    public final SimpleSubtitleView getSubtitleView() {
        return subtitleView;
    }

    /**
     * Sets each top-right item's visibility and shows the group only if at least one of them is
     * on.
     */
    public final void applyScreenDisplay(boolean showSpeed, boolean showSeek, boolean showTime, boolean showBattery) {
        if (tvTopRContainer == null) return;
        int speedVis = showSpeed ? VISIBLE : GONE;
        if (netSpeedTopR != null) netSpeedTopR.setVisibility(speedVis);
        if (mpbsTopR != null) mpbsTopR.setVisibility(speedVis);
        if (tvSeekTime != null) tvSeekTime.setVisibility(showSeek ? VISIBLE : GONE);
        if (tvSystemTime != null) tvSystemTime.setVisibility(showTime ? VISIBLE : GONE);
        if (batteryView != null) batteryView.setVisibility(showBattery ? VISIBLE : GONE);
        screenDisplayAnyOn = showSpeed || showSeek || showTime || showBattery;
        tvTopRContainer.setVisibility(screenDisplayAnyOn ? VISIBLE : GONE);
    }
    /**
     * Both clock views get the same HH:mm:ss text in the default locale.
     */
    private void refreshSystemTime() {
        java.text.SimpleDateFormat sdf = new java.text.SimpleDateFormat("HH:mm:ss", java.util.Locale.getDefault());
        String time = sdf.format(new java.util.Date());
        if (tvSystemTime != null) tvSystemTime.setText(time);
        if (tvSysTime != null) tvSysTime.setText(time);
    }

    /**
     * Registers at most once; ACTION_BATTERY_CHANGED is a sticky broadcast, so the current level
     * arrives right after registration.
     */
    private void registerBatteryReceiver() {
        if (batteryReceiver != null) return;
        batteryReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context ctx, Intent intent) {
                int level = intent != null ? intent.getIntExtra(BatteryManager.EXTRA_LEVEL, 0) : 0;
                int scale = intent != null ? intent.getIntExtra(BatteryManager.EXTRA_SCALE, 100) : 100;
                int status = intent != null ? intent.getIntExtra(BatteryManager.EXTRA_STATUS, BatteryManager.BATTERY_STATUS_UNKNOWN) : BatteryManager.BATTERY_STATUS_UNKNOWN;
                // The level is scaled to a percentage: level 45 with scale 50 gives 90; a zero
                // scale gives 0.
                int pct = scale > 0 ? level * 100 / scale : 0;
                if (batteryView != null) batteryView.setLevel(pct);
                if (batteryView != null) batteryView.setCharging(
                        status == BatteryManager.BATTERY_STATUS_CHARGING ||
                        status == BatteryManager.BATTERY_STATUS_FULL);
            }
        };
        android.content.IntentFilter filter = new android.content.IntentFilter(Intent.ACTION_BATTERY_CHANGED);
        // From Android 13 the receiver is registered with RECEIVER_NOT_EXPORTED, so apps other
        // than the system cannot send to it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            getContext().registerReceiver(batteryReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            getContext().registerReceiver(batteryReceiver, filter);
        }
    }

    /**
     * Errors from unregistering are swallowed, and the field is cleared either way so a later
     * attach can register again.
     */
    private void unregisterBatteryReceiver() {
        if (batteryReceiver != null) {
            try {
                getContext().unregisterReceiver(batteryReceiver);
            } catch (Throwable ignored) {
            }
        }
        batteryReceiver = null;
    }

    /**
     * Handles remote and media keys unless locked: media keys act at once, and arrow and center
     * keys either drive the open bars or, while the bars are closed, seek, play/pause or open
     * them.
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (isLocked) return super.dispatchKeyEvent(event);
        int keyCode = event.getKeyCode();
        int action = event.getAction();
        // Releasing left or right ends the seek preview and commits its target.
        if (action == KeyEvent.ACTION_UP && (keyCode == KeyEvent.KEYCODE_DPAD_LEFT || keyCode == KeyEvent.KEYCODE_DPAD_RIGHT)) {
            if (isInPlaybackState()) { tvSlideStop(); return true; }
            return super.dispatchKeyEvent(event);
        }
        if (action != KeyEvent.ACTION_DOWN) return super.dispatchKeyEvent(event);
        // Next and previous act in any state; the play and pause keys only toggle in a playback
        // state, and all of them are consumed.
        if (keyCode == KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE || keyCode == KeyEvent.KEYCODE_MEDIA_PAUSE || keyCode == KeyEvent.KEYCODE_MEDIA_PLAY || keyCode == KeyEvent.KEYCODE_MEDIA_NEXT || keyCode == KeyEvent.KEYCODE_MEDIA_PREVIOUS) {
            if (keyCode == KeyEvent.KEYCODE_MEDIA_NEXT) {
                if (listener != null) listener.onPlayNext();
            } else if (keyCode == KeyEvent.KEYCODE_MEDIA_PREVIOUS) {
                if (listener != null) listener.onPlayPrevious();
            } else {
                if (isInPlaybackState() && listener != null) listener.onPlayPause();
            }
            return true;
        }
        // While the bars are open, keys restart the auto-hide; up/down on a focused skip button
        // changes its mark, and other keys move focus as usual.
        if (isBottomBarVisible()) {
            restartAutoHide();
            android.view.View focused = findFocus();
            if ((focused == playTimeStart || focused == playTimeEnd) && (keyCode == KeyEvent.KEYCODE_DPAD_UP || keyCode == KeyEvent.KEYCODE_DPAD_DOWN)) {
                adjustSkipTime(focused == playTimeStart, keyCode == KeyEvent.KEYCODE_DPAD_UP);
                return true;
            }
            return super.dispatchKeyEvent(event);
        }
        // With the bars closed, center, enter and space toggle playback.
        if (keyCode == KeyEvent.KEYCODE_DPAD_CENTER || keyCode == KeyEvent.KEYCODE_ENTER || keyCode == KeyEvent.KEYCODE_SPACE) {
            if (isInPlaybackState() && listener != null) listener.onPlayPause();
            return true;
        }
        if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT || keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
            // Holding left or right starts the seek preview, and repeated key downs only update
            // the direction.
            if (isInPlaybackState()) { tvSlideStart(keyCode == KeyEvent.KEYCODE_DPAD_RIGHT ? 1 : -1); return true; }
            return super.dispatchKeyEvent(event);
        }
        // Up or down opens the bars, and up makes showTopBottom focus the intro button.
        if (keyCode == KeyEvent.KEYCODE_DPAD_UP || keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
            isKeyUp = keyCode == KeyEvent.KEYCODE_DPAD_UP;
            showBottom();
            return true;
        }
        return super.dispatchKeyEvent(event);
    }

    /**
     * Starts the clock right away and then every second, and begins listening for battery changes.
     */
    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        refreshSystemTime();
        timeHandler.sendEmptyMessageDelayed(MSG_REFRESH_TIME, TIME_REFRESH_INTERVAL);
        registerBatteryReceiver();
    }

    /**
     * Drops every pending message and runnable on both handlers, stopping the clock, slide ticks
     * and timers, and unregisters the battery receiver.
     */
    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        timeHandler.removeCallbacksAndMessages(null);
        controlHandler.removeCallbacksAndMessages(null);
        unregisterBatteryReceiver();
    }

    /**
     * Touches that no child consumed still reach the detector while unlocked, and a lifted finger
     * commits any pending swipe seek.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        boolean baseResult = super.dispatchTouchEvent(ev);
        if (!baseResult && !isLocked) {
            baseResult = gestureDetector.onTouchEvent(ev);
            if (ev.getAction() == MotionEvent.ACTION_UP) {
                finishGesture();
            }
        }
        return baseResult;
    }

    /**
     * Uses raw screen coordinates against the display size, so the edge band is measured from the
     * screen, not from this view.
     */
    private boolean isTouchEdge(MotionEvent e) {
        DisplayMetrics dm = getResources().getDisplayMetrics();
        int edge = (int) (GESTURE_EDGE_DP * dm.density);
        return e.getRawX() < edge || e.getRawX() > (dm.widthPixels - edge)
                || e.getRawY() < edge || e.getRawY() > (dm.heightPixels - edge);
    }

    /**
     * Shows the volume or brightness label and hides it 1 s after the last change.
     */
    private void showSlideInfo() {
        if (slideInfoText != null) slideInfoText.setVisibility(VISIBLE);
        controlHandler.removeCallbacks(hideSlideRunnable);
        controlHandler.postDelayed(hideSlideRunnable, 1000);
    }

    /**
     * The first key down sets the base 10 s step and starts the ticks; does nothing while duration
     * is 0.
     */
    private void tvSlideStart(int direction) {
        if (duration <= 0) return;
        if (!simSlideStart) {
            simSlideStart = true;
            simSlideStartTime = System.currentTimeMillis();
            slideDir = direction;
            simSlideOffset = direction * SLIDE_BASE_STEP;
            updateSlideUi();
            controlHandler.removeCallbacks(slideTickRunnable);
            controlHandler.postDelayed(slideTickRunnable, SLIDE_TICK_INTERVAL);
        } else {
            slideDir = direction;
        }
    }

    /**
     * Commits the preview target, and in state 4 also calls onPlayPause, then clears the slide
     * state.
     */
    private void tvSlideStop() {
        if (!simSlideStart) return;
        controlHandler.removeCallbacks(slideTickRunnable);
        if (listener != null) listener.onSeekTo(simSeekPosition);
        if (curPlayState == 4 && listener != null) listener.onPlayPause();
        simSlideStart = false;
        simSeekPosition = 0;
        simSlideOffset = 0;
        simSlideStartTime = 0;
    }

    /**
     * The target is clamped to 0..duration: at position 60,000 ms with an offset of -74,000 it
     * becomes 0 and the overlay shows rewind.
     */
    private void updateSlideUi() {
        long newPos = currentPosition + simSlideOffset;
        newPos = Math.max(0L, Math.min(duration, newPos));
        simSeekPosition = newPos;
        boolean forward = newPos >= currentPosition;
        showSeekProgress(forward, newPos, duration);
        controlHandler.removeCallbacks(hideSeekRunnable);
        controlHandler.postDelayed(hideSeekRunnable, 1000);
    }

    private void hideSlideInfo() {
        if (dialogVolume != null) dialogVolume.setVisibility(GONE);
        if (dialogBrightness != null) dialogBrightness.setVisibility(GONE);
        if (slideInfoText != null) slideInfoText.setVisibility(GONE);
    }

    /**
     * Hiding the seek overlay brings back the pause bar in state 4, since showSeekProgress hid it.
     */
    public final void hideSeekProgress() {
        if (progressContainer != null) progressContainer.setVisibility(GONE);
        if (curPlayState == 4) {
            showPauseBarInternal();
        }
    }

    /**
     * Shows position over total with a fast-forward or rewind icon, hiding the pause bar while it
     * is up.
     */
    public final void showSeekProgress(boolean forward, long position, long total) {
        if (progressContainer != null) progressContainer.setVisibility(VISIBLE);
        if (pauseContainer != null) pauseContainer.setVisibility(GONE);
        if (progressText != null) {
            progressText.setText(stringForTime(position) + " / " + stringForTime(total));
        }
        if (progressIcon != null) {
            progressIcon.setImageResource(forward ? R.drawable.play_ffwd : R.drawable.play_rewind);
        }
    }

    /**
     * Hours appear only when non-zero: 3,725,000 ms gives 1:02:05 and 125,000 ms gives 02:05.
     */
    private String stringForTime(long timeMs) {
        long totalSeconds = timeMs / 1000;
        long seconds = totalSeconds % 60;
        long minutes = (totalSeconds / 60) % 60;
        long hours = totalSeconds / 3600;
        if (hours > 0) {
            return String.format(java.util.Locale.getDefault(), "%d:%02d:%02d", hours, minutes, seconds);
        }
        return String.format(java.util.Locale.getDefault(), "%02d:%02d", minutes, seconds);
    }

    public final void updateOrientationIcon(boolean isLandscape) {
        if (lvPortraitImg != null) {
            lvPortraitImg.setImageResource(isLandscape ? R.drawable.vtoh : R.drawable.htov);
        }
    }

    /**
     * Animates both bars in or out; does nothing if either bar is absent from the layout.
     */
    private void showTopBottom(boolean show) {
        if (topContainer == null || bottomContainer == null) return;
        if (!show) {
            updateMiniTopBar();
            topContainer.animate().cancel();
            bottomContainer.animate().cancel();
            // The hide slides the top bar up and the bottom bar down by half their height while
            // fading, then sets them GONE and restores alpha so the next show starts from a known
            // state.
            topContainer.animate().translationY(-topContainer.getHeight() / 2f)
                    .alpha(0f).setDuration(ANIM_DURATION)
                    .setInterpolator(new android.view.animation.DecelerateInterpolator())
                    .setListener(new android.animation.AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(android.animation.Animator animation) {
                            super.onAnimationEnd(animation);
                            topContainer.setVisibility(GONE);
                            topContainer.setAlpha(1f);
                        }
                    }).start();
            bottomContainer.animate().translationY(bottomContainer.getHeight() / 2f)
                    .alpha(0f).setDuration(ANIM_DURATION)
                    .setInterpolator(new android.view.animation.DecelerateInterpolator())
                    .setListener(new android.animation.AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(android.animation.Animator animation) {
                            super.onAnimationEnd(animation);
                            bottomContainer.setVisibility(GONE);
                            bottomContainer.setAlpha(1f);
                        }
                    }).start();
        } else {
            if (topContainerHide != null) topContainerHide.setVisibility(GONE);
            topContainer.animate().cancel();
            bottomContainer.animate().cancel();
            // Clearing the end listeners stops an interrupted hide from setting the bars GONE
            // after this show has begun.
            topContainer.animate().setListener(null);
            bottomContainer.animate().setListener(null);
            topContainer.setVisibility(VISIBLE);
            topContainer.setAlpha(0f);
            topContainer.setTranslationY(-topContainer.getHeight() / 2f);
            topContainer.animate().translationY(0f)
                    .alpha(1f).setDuration(ANIM_DURATION)
                    .setInterpolator(new android.view.animation.DecelerateInterpolator())
                    .start();
            bottomContainer.setVisibility(VISIBLE);
            bottomContainer.setAlpha(0f);
            bottomContainer.setTranslationY(bottomContainer.getHeight() / 2f);
            bottomContainer.animate().translationY(0f)
                    .alpha(1f).setDuration(ANIM_DURATION)
                    .setInterpolator(new android.view.animation.DecelerateInterpolator())
                    .start();
            updateDanmuBtn();
            updateBottomButtonsForOrientation();
            // The extra layout pass is posted so it runs after the visibility changes above have
            // taken effect.
            bottomContainer.post(() -> {
                bottomContainer.requestLayout();
            });
            bottomContainer.requestFocus();
            // Focus is posted so it lands after the bars are laid out: the intro button when
            // opened with the up arrow, play/pause otherwise.
            bottomContainer.post(() -> {
                View focusView = isKeyUp ? playTimeStart : playPauseView;
                isKeyUp = false;
                if (focusView != null) focusView.requestFocus();
            });
        }
    }

}
