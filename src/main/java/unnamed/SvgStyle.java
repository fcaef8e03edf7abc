/*
 * Holds one set of SVG styling properties as nullable fields plus a specifiedFlags bit mask.
 * createDefault builds a fully specified instance filled with initial values. clone gives a copy
 * whose fields can then be overwritten without touching the source, apart from the shared objects
 * it points to.
 */
package unnamed;

import java.util.ArrayList;

public final class SvgStyle implements Cloneable {
    public String clipPathId;
    public fq2 clipRule;
    public Boolean displayEnabled;
    public mq2 direction;
    public lq2 textDecoration;
    public gq2 fontStyle;
    public nq2 fontVariant;
    public Integer fontWeight;
    public ArrayList fontFamilies;
    public qp2 fontSize;
    public zy1 clipPathReference;
    public xq2 fill;
    public fq2 fillRule;
    public Float fillOpacity;
    public xq2 stroke;
    public Float strokeOpacity;
    public qp2[] strokeDashArray;
    public qp2 strokeWidth;
    public hq2 strokeLineCap;
    public iq2 strokeLineJoin;
    public Float strokeMiterLimit;
    public qp2 strokeDashOffset;
    public gp2 stopColor;
    public Boolean visible;
    public xq2 solidColor;
    public Float solidOpacity;
    public xq2 filterColor;
    public Float filterOpacity;
    public Float opacity;
    public xq2 outlineColor;
    public Float outlineOpacity;
    public String maskReference;
    public Boolean overflowVisible;
    public kq2 textAnchor;
    public String markerEnd;
    public String markerMid;
    public String markerStart;
    public jq2 textRendering;
    /**
     * Starts at 0 for instances made with the constructor; createDefault sets every bit.
     */
    public long specifiedFlags = 0;

    public static SvgStyle createDefault() {
        SvgStyle svgStyle = new SvgStyle();
        // -1 has all 64 bits set, so every property counts as specified.
        svgStyle.specifiedFlags = -1;
        gp2 argbColor = gp2.c;
        svgStyle.fill = argbColor;
        fq2 fillRule = fq2.NonZero;
        svgStyle.fillRule = fillRule;
        // One boxed 1.0f is shared by all the opacity fields; Float is immutable, so changing one
        // field replaces its reference and leaves the others alone.
        Float fValueOf = Float.valueOf(1.0f);
        svgStyle.fillOpacity = fValueOf;
        svgStyle.stroke = null;
        svgStyle.strokeOpacity = fValueOf;
        svgStyle.strokeWidth = new qp2(1.0f);
        svgStyle.strokeLineCap = hq2.Butt;
        svgStyle.strokeLineJoin = iq2.Miter;
        svgStyle.strokeMiterLimit = Float.valueOf(4.0f);
        svgStyle.strokeDashArray = null;
        svgStyle.strokeDashOffset = new qp2(0.0f);
        svgStyle.opacity = fValueOf;
        svgStyle.stopColor = argbColor;
        svgStyle.fontFamilies = null;
        // Font size carries the explicit unit lr2.pt, while the other lengths use the
        // single-argument qp2 constructor.
        svgStyle.fontSize = new qp2(12.0f, lr2.pt);
        svgStyle.fontWeight = 400;
        svgStyle.fontStyle = gq2.Normal;
        svgStyle.textDecoration = lq2.None;
        svgStyle.direction = mq2.LTR;
        svgStyle.textAnchor = kq2.Start;
        Boolean bool = Boolean.TRUE;
        svgStyle.visible = bool;
        svgStyle.clipPathReference = null;
        svgStyle.markerStart = null;
        svgStyle.markerMid = null;
        svgStyle.markerEnd = null;
        svgStyle.overflowVisible = bool;
        svgStyle.displayEnabled = bool;
        svgStyle.solidColor = argbColor;
        svgStyle.solidOpacity = fValueOf;
        svgStyle.maskReference = null;
        // The clip rule reuses the fill rule's NonZero value.
        svgStyle.clipRule = fillRule;
        svgStyle.clipPathId = null;
        svgStyle.outlineColor = null;
        svgStyle.outlineOpacity = fValueOf;
        svgStyle.filterColor = null;
        svgStyle.filterOpacity = fValueOf;
        svgStyle.fontVariant = nq2.None;
        svgStyle.textRendering = jq2.auto;
        return svgStyle;
    }

    @Override
    public final Object clone() throws CloneNotSupportedException {
        // Object.clone copies fields shallowly, so fontFamilies and the qp2 and xq2 objects remain
        // shared with the original.
        SvgStyle svgStyle = (SvgStyle) super.clone();
        qp2[] styleValueArr = this.strokeDashArray;
        if (styleValueArr != null) {
            // Only the dash array is duplicated, so replacing an entry in the copy's array leaves
            // the original's array alone, though the qp2 elements themselves are still shared.
            svgStyle.strokeDashArray = (qp2[]) styleValueArr.clone();
        }
        return svgStyle;
    }
}
