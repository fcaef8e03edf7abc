/*
 * Reads an optional width and height range plus a layout resource id from the XML element's
 * REGION_VARIANT attributes, then tests whether a given size falls inside that range. The
 * constructor fills the four bounds and layoutId once. After that, containsPoint only reads them
 * and skips any bound still left as NaN.
 */
package unnamed;

import android.content.Context;
import android.content.res.TypedArray;
import android.content.res.XmlResourceParser;
import android.util.Log;
import android.util.Xml;

public final class ConstraintState {

    /**
     * Each bound stays NaN unless its attribute is set, and a NaN bound is never checked, so that
     * side has no limit.
     */
    public float minX = Float.NaN;
    public float minY = Float.NaN;
    public float maxX = Float.NaN;
    public float maxY = Float.NaN;
    public int layoutId = -1;

    public ConstraintState(Context context, XmlResourceParser parser) {
        TypedArray typedArray = context.obtainStyledAttributes(Xml.asAttributeSet(parser), Styleables.REGION_VARIANT);
        int count = typedArray.getIndexCount();

        // getIndex returns only attributes actually present, in styleable order: 0 is the layout
        // reference, and 1 to 4 are the bounds.
        for (int i = 0; i < count; ++i) {
            int attr = typedArray.getIndex(i);
            if (attr == 0) {
                this.layoutId = typedArray.getResourceId(attr, this.layoutId);
                String type = context.getResources().getResourceTypeName(this.layoutId);
                String name = context.getResources().getResourceName(this.layoutId);
                if ("layout".equals(type)) {
                }
            } else if (attr == 1) {
                maxY = typedArray.getDimension(attr, maxY);
            } else if (attr == 2) {
                minY = typedArray.getDimension(attr, minY);
            } else if (attr == 3) {
                maxX = typedArray.getDimension(attr, maxX);
            } else if (attr == 4) {
                minX = typedArray.getDimension(attr, minX);
            } else {
                Log.v("ConstraintLayoutStates", "Unknown tag");
            }
        }
        // TypedArray objects are pooled, so recycle must come after the last read and never before
        // it.
        typedArray.recycle();
    }

    /**
     * Bounds are inclusive: with minX 100 and the others NaN, a width of 80 returns false, while
     * 100 or 120 with any height returns true.
     */
    public boolean containsPoint(float r_width, float height) {
        if (!Float.isNaN(this.minX) && r_width < this.minX) {
            return false;
        } else if (!Float.isNaN(this.minY) && height < this.minY) {
            return false;
        } else if (!Float.isNaN(this.maxX) && r_width > this.maxX) {
            return false;
        } else if (!Float.isNaN(this.maxY) && height > this.maxY) {
            return false;
        }
        return true;
    }
}
