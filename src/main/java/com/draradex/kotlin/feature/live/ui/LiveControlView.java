/*
 * Overlay on the live player that turns touch gestures into Listener callbacks. The view is its
 * own OnTouchListener and passes every event to a GestureDetector, which calls back into this
 * class. A double tap toggles play only when enabled and when the state last given to
 * onPlayStateChanged counts as playback. Horizontal flings ask for the previous or next source,
 * while long press and confirmed single tap are forwarded. Every callback is skipped while no
 * listener is set.
 */
package com.draradex.kotlin.feature.live.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.draradex.kotlin.debug.R;

import kotlin.jvm.internal.DefaultConstructorMarker;

public final class LiveControlView extends FrameLayout implements GestureDetector.OnGestureListener, GestureDetector.OnDoubleTapListener, View.OnTouchListener {
    /**
     * Last value passed to onPlayStateChanged. It starts at 0, which isInPlaybackState treats as
     * not playing.
     */
    private int currentPlayState;
    /**
     * False by default, so double taps are ignored until setDoubleTapTogglePlayEnabled(true).
     */
    private boolean doubleTapTogglePlayEnabled;
    private final GestureDetector gestureDetector;

    @Nullable
    private Listener listener;

    public LiveControlView(@NonNull Context context) {
        // Mask 6 sets bits 2 and 4, so attrs becomes null and defStyleAttr becomes 0.
        this(context, null, 0, 6, null);
    }

    public LiveControlView(@NonNull Context context, @Nullable AttributeSet attrs) {
        // Mask 4 defaults only defStyleAttr to 0 and keeps the given attrs.
        this(context, attrs, 0, 4, null);
    }

    public LiveControlView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        GestureDetector gestureDetector = new GestureDetector(context, this);
        this.gestureDetector = gestureDetector;
        LayoutInflater.from(context).inflate(R.layout.player_live_control_view, this, true);
        // Routes the view's own touches into the detector, since onTouch is what feeds
        // gestureDetector.
        setOnTouchListener(this);

        View findViewById = findViewById(R.id.top_container_hide);
        if (findViewById != null) {
            // 8 is View.GONE. Each lookup is null-checked, so a layout lacking one of these ids
            // still builds.
            findViewById.setVisibility(8);
        }
        View findViewById2 = findViewById(R.id.tv_pause_container);
        if (findViewById2 != null) {
            findViewById2.setVisibility(8);
        }
        View findViewById3 = findViewById(R.id.tv_progress_container);
        if (findViewById3 != null) {
            findViewById3.setVisibility(8);
        }
        View findViewById4 = findViewById(R.id.tv_slide_progress_text);
        if (findViewById4 != null) {
            findViewById4.setVisibility(8);
        }
        View findViewById5 = findViewById(R.id.dialog_volume);
        if (findViewById5 != null) {
            findViewById5.setVisibility(8);
        }
        View findViewById6 = findViewById(R.id.dialog_bright);
        if (findViewById6 != null) {
            findViewById6.setVisibility(8);
        }
    }

    // Default-argument constructor: bits in the mask mark the arguments that take their default value.
    public LiveControlView(Context context, AttributeSet attrs, int defStyleAttr, int mask, DefaultConstructorMarker marker) {
        this(context, (mask & 2) != 0 ? null : attrs, (mask & 4) != 0 ? 0 : defStyleAttr);
    }

    private final boolean isInPlaybackState() {
        int i = this.currentPlayState;
        // The five listed states count as not playing; every other value counts as playback.
        return (i == -1 || i == 0 || i == 1 || i == 8 || i == 7) ? false : true;
    }

    @Override
    public boolean onDoubleTap(@NonNull MotionEvent e) {
        if (this.doubleTapTogglePlayEnabled && isInPlaybackState()) {
            Listener listener = this.listener;
            if (listener != null) {
                listener.togglePlay();
            }
        }
        // Returns true even when nothing was toggled, so the double tap is always consumed.
        return true;
    }

    @Override
    public boolean onDoubleTapEvent(@NonNull MotionEvent e) {
        return false;
    }

    @Override
    public boolean onDown(@NonNull MotionEvent e) {
        // Returning true claims the gesture at its down event. Otherwise onTouch would report the
        // event as unhandled, and the later events needed for taps, flings and long presses could
        // be lost.
        return true;
    }

    @Override
    public boolean onFling(@Nullable MotionEvent e1, @NonNull MotionEvent e2, float velocityX, float velocityY) {
        // e1 can be null when the detector did not see the down event; such flings are ignored.
        if (e1 == null) {
            return false;
        }
        // Needs more than 100 px of horizontal travel and a speed above 10 px/s. Example: down at
        // x=400 and release at x=250 gives a travel of 150 and calls changeSource(-1); the mirror
        // swipe calls changeSource(1).
        if (e1.getX() - e2.getX() > 100.0f && Math.abs(velocityX) > 10.0f) {
            Listener listener = this.listener;
            if (listener != null) {
                listener.changeSource(-1);
            }
        } else if (e2.getX() - e1.getX() > 100.0f && Math.abs(velocityX) > 10.0f) {
            Listener listener2 = this.listener;
            if (listener2 != null) {
                listener2.changeSource(1);
            }
        }
        // Reports false even after a source change.
        return false;
    }

    @Override
    public void onLongPress(@NonNull MotionEvent e) {
        Listener listener = this.listener;
        if (listener != null) {
            listener.longPress();
        }
    }

    public final void onPlayStateChanged(int playState) {
        // Stored before notifying, so a listener that triggers a double tap sees the new state.
        this.currentPlayState = playState;
        Listener listener = this.listener;
        if (listener != null) {
            listener.playStateChanged(playState);
        }
    }

    @Override
    public boolean onScroll(@Nullable MotionEvent e1, @NonNull MotionEvent e2, float distanceX, float distanceY) {
        return false;
    }

    @Override
    public void onShowPress(@NonNull MotionEvent e) {
    }

    @Override
    public boolean onSingleTapConfirmed(@NonNull MotionEvent e) {
        Listener listener = this.listener;
        // The tap is consumed only if a listener exists and its singleTap returns true.
        return listener != null && listener.singleTap(e);
    }

    @Override
    public boolean onSingleTapUp(@NonNull MotionEvent e) {
        return false;
    }

    @Override
    public boolean onTouch(@Nullable View v, @Nullable MotionEvent event) {
        if (event == null) {
            return false;
        }
        // The detector's result decides whether the touch is consumed. Because onDown returns
        // true, every down event is claimed.
        return this.gestureDetector.onTouchEvent(event);
    }

    public final void setDoubleTapTogglePlayEnabled(boolean enabled) {
        this.doubleTapTogglePlayEnabled = enabled;
    }

    public final void setListener(@NonNull Listener listener) {
        this.listener = listener;
    }

    public interface Listener {
        void changeSource(int i);

        void longPress();

        void playStateChanged(int i);

        boolean singleTap(@NonNull MotionEvent motionEvent);

        void togglePlay();
    }
}
