/*
 * Draws an SVG document onto the given canvas using the supplied render options. It reports the
 * width and height it was built with, a constant size of 2048 and opaque as true.
 */
package unnamed;

import android.graphics.Canvas;

public final class SvgDrawable implements Placeholder2 {
    public final SvgDocument svg;
    public final RenderOptions viewBox;
    public final int width;
    public final int height;

    public SvgDrawable(SvgDocument svg, RenderOptions viewBox, int width, int height) {
        this.svg = svg;
        this.viewBox = viewBox;
        this.width = width;
        this.height = height;
    }

    @Override public final boolean isOpaque() { return true; }

    @Override
    public final void draw(Canvas canvas) {
        SvgDocument svg = this.svg;
        svg.getClass();
        RenderOptions viewBox = this.viewBox;
        // Null options are replaced by a fresh RenderOptions(8) on each draw.
        if (viewBox == null) viewBox = new RenderOptions(8);
        // Without bounds the whole canvas is used; for example, a 400 by 300 canvas gives bounds
        // (0, 0, 400, 300). The bounds are written into the stored options, so later draws keep
        // the first canvas's bounds.
        if ((Bounds) viewBox.bounds == null) {
            float w = canvas.getWidth();
            float h = canvas.getHeight();
            viewBox.bounds = new Bounds(0.0F, 0.0F, w, h);
        }
        new SvgRenderer(canvas).render(svg, viewBox);
    }

    @Override public final int getHeight() { return this.height; }

    @Override public final long getSize() { return 2048; }

    @Override public final int getWidth() { return this.width; }
}
