/*
 * Draws a horizontal bar with rounded ends. prepareCanvas must run first: it moves the canvas
 * origin to the bar's center, clips to the track, and sets barWidth, barHeight and cornerRadius
 * for the other methods. drawBar fills the part of the bar between two fractions of its length,
 * drawFull fills the whole track in the track color, and both use drawCap for the rounded ends.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;

public final class RoundedBarDrawer extends BarPainter {
    public float barHeight;
    /**
     * Holds 300 until prepareCanvas replaces it with the clip width.
     */
    public float barWidth = 300.0f;
    public float cornerRadius;

    public RoundedBarDrawer(LinearBarSpec spec) {
        super(spec);
    }

    @Override
    public final int getTrackLength() {
        return ((LinearBarSpec) this.spec).trackThickness;
    }

    @Override
    public final int getOverlap() {
        return -1;
    }

    /**
     * f scales thickness and corner radius, for example during show or hide.
     */
    @Override
    public final void prepareCanvas(Canvas canvas, float f) {
        Rect clipBounds = canvas.getClipBounds();
        this.barWidth = (float) clipBounds.width();
        LinearBarSpec barSpec = (LinearBarSpec) this.spec;
        float f2 = (float) barSpec.trackThickness;
        float width = ((float) clipBounds.left) + (((float) clipBounds.width()) / 2.0f);
        float f3 = (float) clipBounds.top;
        float height = (((float) clipBounds.height()) / 2.0f) + f3;
        float f5 = (float) barSpec.trackThickness;
        // Origin goes to the clip's horizontal center and its vertical center plus half of any
        // extra height. Example: top 0, height 200, thickness 40 gives y = 100 + 80 = 180.
        canvas.translate(width, height + Math.max(0.0f, (((float) clipBounds.height()) - f5) / 2.0f));
        if (barSpec.inverse) {
            canvas.scale(-1.0f, 1.0f);
        }
        // Flips vertically while showing with showBehavior 1 or hiding with hideBehavior 2, so the
        // bar grows from the opposite edge.
        if ((drawable.isShowing() && barSpec.showBehavior == 1) || (drawable.isHiding() && barSpec.hideBehavior == 2)) {
            canvas.scale(1.0f, -1.0f);
        }
        if (drawable.isShowing() || drawable.isHiding()) {
            // When f is below 1, the bar shifts up by half the lost thickness: f = 0.5 with
            // thickness 20 translates by -5.
            float f6 = (f - 1.0f) * f5;
            canvas.translate(0.0f, f6 / 2.0f);
        }
        float f7 = this.barWidth;
        // Clips to the full, unscaled track thickness centered on the origin.
        canvas.clipRect((-f7) / 2.0f, (-f2) / 2.0f, f7 / 2.0f, f2 / 2.0f);
        this.barHeight = ((float) barSpec.trackThickness) * f;
        this.cornerRadius = ((float) barSpec.cornerRadius) * f;
    }

    /**
     * f and f2 are fractions of the span between the two end radii. Example: width 300 and radius
     * 10 give a start at -140 and a span of 280, so f = 0.25 and f2 = 0.75 fill from -70 to 70,
     * with a cap at each end. Equal fractions draw nothing.
     */
    @Override
    public final void drawBar(Canvas canvas, Paint paint, float f, float f2, int i) {
        if (f != f2) {
            float f3 = this.barWidth;
            float f4 = (-f3) / 2.0f;
            float f5 = this.cornerRadius;
            float f6 = f4 + f5;
            float f7 = (f3 - (f5 * 2.0f)) * f;
            float f8 = (f3 - (f5 * 2.0f)) * f2;
            paint.setStyle(Paint.Style.FILL);
            paint.setAntiAlias(true);
            paint.setColor(i);
            canvas.drawRect(f6 + f7, (-this.barHeight) / 2.0f, f6 + f8, this.barHeight / 2.0f, paint);
            float f9 = -this.cornerRadius;
            RectF rectF = new RectF(f9, f9, this.cornerRadius, this.cornerRadius);
            drawCap(canvas, paint, this.barHeight, this.cornerRadius, f6 + f7, true, rectF);
            drawCap(canvas, paint, this.barHeight, this.cornerRadius, f6 + f8, false, rectF);
        }
    }

    @Override
    public final void drawFull(Canvas canvas, Paint paint) {
        // The track color gets the drawable's current alpha through MathUtils.withAlpha.
        int v = MathUtils.withAlpha(((LinearBarSpec) this.spec).trackColor, drawable.alpha);
        // The fill runs from -width/2 + radius to its mirror, leaving room for the caps at both
        // ends.
        float f = (-this.barWidth) / 2.0f;
        float f2 = this.cornerRadius;
        float f3 = f + f2;
        float f4 = -f3;
        paint.setStyle(Paint.Style.FILL);
        paint.setAntiAlias(true);
        paint.setColor(v);
        canvas.drawRect(f3, (-this.barHeight) / 2.0f, f4, this.barHeight / 2.0f, paint);
        float f5 = -f2;
        RectF rectF = new RectF(f5, f5, f2, f2);
        drawCap(canvas, paint, this.barHeight, this.cornerRadius, f3, true, rectF);
        drawCap(canvas, paint, this.barHeight, this.cornerRadius, f4, false, rectF);
    }

    // Draws one rounded end of the bar at x = f3; the right end is drawn rotated by 180 degrees.
    public static void drawCap(Canvas canvas, Paint paint, float f, float f2, float f3, boolean z, RectF rectF) {
        canvas.save();
        canvas.translate(f3, 0.0f);
        if (!z) {
            canvas.rotate(180.0f);
        }
        float f4 = (f / 2.0f) - f2;
        float f5 = (-f) / 2.0f;
        // Fills a strip one radius wide left of the end, between the two corner arcs. A quarter
        // circle is then drawn at the top corner and another at the bottom, each centered one
        // radius inside the bar's edge.
        canvas.drawRect(-f2, f5 + f2, 0.0f, (f / 2.0f) - f2, paint);
        canvas.save();
        canvas.translate(0.0f, f5 + f2);
        canvas.drawArc(rectF, 180.0f, 90.0f, true, paint);
        canvas.restore();
        canvas.translate(0.0f, f4);
        canvas.drawArc(rectF, 180.0f, -90.0f, true, paint);
        canvas.restore();
    }
}
