/*
 * Draws BARS filled bars across the padded area, each bar's height following a cosine of the time
 * since the view was created. onDraw asks for the next animation frame while the view is shown, so
 * the view redraws frame after frame. Once it is no longer shown, no frame is requested, and
 * onVisibilityChanged starts the loop again when it becomes visible.
 */
package com.draradex.kotlin.core.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import com.draradex.kotlin.debug.R;

/**
 * A "now playing" mark: a few vertical bars that rise and fall, in the theme colour. It animates
 * only while it is shown and attached.
 */
public class AudioWaveView extends View {
    private static final int BARS = 4;
    /** One full rise and fall of a bar, in milliseconds. */
    private static final long PERIOD_MS = 900;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final long start = System.currentTimeMillis();

    public AudioWaveView(Context context) {
        this(context, null);
    }

    public AudioWaveView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(themeColor(context));
    }

    /**
     * Falls back to white when the attribute does not resolve, or resolves to something other than
     * a colour integer.
     */
    private static int themeColor(Context context) {
        TypedValue value = new TypedValue();
        if (context.getTheme().resolveAttribute(R.attr.color_theme, value, true)
                && value.type >= TypedValue.TYPE_FIRST_COLOR_INT && value.type <= TypedValue.TYPE_LAST_COLOR_INT) {
            return value.data;
        }
        return Color.WHITE;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float density = getResources().getDisplayMetrics().density;
        // The default is a 16dp square: resolveSize keeps an exact size from the parent, takes the
        // smaller value under an upper limit, and uses 16dp when unconstrained.
        setMeasuredDimension(resolveSize((int) (16 * density), widthMeasureSpec),
                resolveSize((int) (16 * density), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float w = getWidth() - getPaddingLeft() - getPaddingRight();
        float h = getHeight() - getPaddingTop() - getPaddingBottom();
        if (w <= 0 || h <= 0) {
            return;
        }
        float slot = w / BARS;
        float barWidth = slot * 0.6f;
        long elapsed = System.currentTimeMillis() - start;
        for (int i = 0; i < BARS; i++) {
            // Each bar runs a quarter period behind the one before it.
            double phase = ((elapsed + i * PERIOD_MS / BARS) % PERIOD_MS) / (double) PERIOD_MS;
            // Cosine easing: phase 0 gives 0.25 of the height, 0.25 gives 0.625 and 0.5 gives the
            // full height, so a bar never drops below a quarter. The offsets are 0, 225, 450 and
            // 675 ms.
            float fraction = 0.25f + 0.75f * (float) (0.5 - 0.5 * Math.cos(2 * Math.PI * phase));
            // Each bar is 60% of its slot, centred: with a 48px width a slot is 12px and a bar
            // 7.2px, with 2.4px on each side.
            float left = getPaddingLeft() + i * slot + (slot - barWidth) / 2;
            float bottom = getPaddingTop() + h;
            canvas.drawRect(left, bottom - h * fraction, left + barWidth, bottom, paint);
        }
        if (isShown()) {
            postInvalidateOnAnimation();
        }
    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        if (visibility == VISIBLE) {
            invalidate();
        }
    }
}
