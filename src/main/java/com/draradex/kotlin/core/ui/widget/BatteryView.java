/*
 * Draws a battery from its level and charging state. setLevel and setCharging store the value and
 * invalidate only when it changes, and onDraw rebuilds the whole picture from those two fields
 * each time. Every size (stroke, cap, corner radius, bolt) is derived from the padded width and
 * height, so the drawing scales with the view. One fill paint serves both the cap and the level
 * bar.
 */
package com.draradex.kotlin.core.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * A small battery: an outline with a cap on the right, filled to the level (0-100). The fill is
 * white, red at 20% or less, green while charging, when a bolt is drawn over it too.
 */
public class BatteryView extends View {
    private static final int LOW_LEVEL = 20;

    private final Paint outlinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint boltPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF body = new RectF();
    private final RectF fill = new RectF();
    private final RectF cap = new RectF();
    private final Path bolt = new Path();
    /**
     * Starts full; setLevel keeps it within 0-100.
     */
    private int level = 100;
    private boolean charging;

    public BatteryView(Context context) {
        this(context, null);
    }

    public BatteryView(Context context, AttributeSet attrs) {
        super(context, attrs);
        outlinePaint.setStyle(Paint.Style.STROKE);
        outlinePaint.setColor(Color.WHITE);
        fillPaint.setStyle(Paint.Style.FILL);
        boltPaint.setStyle(Paint.Style.FILL);
        boltPaint.setColor(Color.BLACK);
    }

    public void setLevel(int level) {
        // Clamped first, so 150 stores 100 and -5 stores 0; an unchanged value causes no redraw.
        int clamped = Math.max(0, Math.min(100, level));
        if (clamped != this.level) {
            this.level = clamped;
            invalidate();
        }
    }

    public int getLevel() {
        return level;
    }

    public void setCharging(boolean charging) {
        if (charging != this.charging) {
            this.charging = charging;
            invalidate();
        }
    }

    public boolean isCharging() {
        return charging;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float density = getResources().getDisplayMetrics().density;
        // Defaults to 24x12dp when the parent leaves the size open.
        int width = resolveSize((int) (24 * density), widthMeasureSpec);
        int height = resolveSize((int) (12 * density), heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float w = getWidth() - getPaddingLeft() - getPaddingRight();
        float h = getHeight() - getPaddingTop() - getPaddingBottom();
        if (w <= 0 || h <= 0) {
            return;
        }
        float left = getPaddingLeft();
        float top = getPaddingTop();
        // The stroke is a tenth of the height, but at least one pixel.
        float stroke = Math.max(1f, h / 10f);
        outlinePaint.setStrokeWidth(stroke);
        float capWidth = w / 12f;
        // Inset by half the stroke so the outline stays inside the view, with the right end
        // leaving room for the cap. With w=72 and h=36 the stroke is 3.6 and the cap 6 wide, so
        // the body runs from 1.8 to 64.2.
        body.set(left + stroke / 2, top + stroke / 2, left + w - capWidth - stroke / 2, top + h - stroke / 2);
        float radius = h / 6f;
        canvas.drawRoundRect(body, radius, radius, outlinePaint);
        cap.set(body.right + stroke / 2, top + h / 3f, left + w, top + h * 2f / 3f);
        // The fill paint may still hold the red or green of the previous frame, so the cap colour
        // is set again before each use.
        fillPaint.setColor(Color.WHITE);
        canvas.drawRect(cap, fillPaint);

        // The level bar sits 1.5 strokes inside the body: in the example above, a 62.4-wide body
        // leaves 51.6, and level 50 fills 25.8 of it.
        float inset = stroke * 1.5f;
        float innerWidth = body.width() - 2 * inset;
        fill.set(body.left + inset, body.top + inset, body.left + inset + innerWidth * level / 100f, body.bottom - inset);
        // Charging wins over the low colour: level 15 while charging is green, level 20 not
        // charging is red and level 21 is white.
        int color = charging ? Color.rgb(0x4C, 0xAF, 0x50) : (level <= LOW_LEVEL ? Color.rgb(0xF4, 0x43, 0x36) : Color.WHITE);
        fillPaint.setColor(color);
        canvas.drawRect(fill, fillPaint);

        if (charging) {
            float cx = body.centerX();
            float cy = body.centerY();
            float bh = body.height() * 0.7f;
            float bw = bh * 0.6f;
            // The path object is reused, so it is cleared before the six corners of the bolt are
            // traced around the body centre, 70% of the body height tall.
            bolt.reset();
            bolt.moveTo(cx + bw * 0.15f, cy - bh / 2);
            bolt.lineTo(cx - bw / 2, cy + bh * 0.08f);
            bolt.lineTo(cx - bw * 0.05f, cy + bh * 0.08f);
            bolt.lineTo(cx - bw * 0.15f, cy + bh / 2);
            bolt.lineTo(cx + bw / 2, cy - bh * 0.08f);
            bolt.lineTo(cx + bw * 0.05f, cy - bh * 0.08f);
            bolt.close();
            canvas.drawPath(bolt, boltPaint);
        }
    }
}
