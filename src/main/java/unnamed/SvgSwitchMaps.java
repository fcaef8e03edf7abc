/*
 * Builds two static int tables when the class loads, each mapping a constant's ordinal to a fixed
 * small label. SvgAttribute constants get labels 1 to 89 and SvgElement constants get 1 to 31, in
 * the order the blocks below are written. Each write sits in its own try block, so a constant
 * absent at run time leaves only its own slot at zero. The attribute table is filled completely
 * before the element table is allocated and filled.
 */
package unnamed;

// Ordinal lookup tables for switches over SvgAttribute and SvgElement
public abstract class SvgSwitchMaps {
    /**
     * The array is sized from values(), so every ordinal of the enum as loaded indexes in range.
     * Slots never assigned below keep the int default 0, which matches no label and so marks a
     * constant with no entry. A lookup with a null constant fails at ordinal() before the array is
     * read.
     */
    public static final int[] $SwitchMap$unnamed$SvgAttribute = new int[SvgAttribute.values().length];
    /**
     * This field is left blank here and assigned exactly once in the static block, after every
     * attribute entry has been written.
     */
    public static final int[] $SwitchMap$unnamed$SvgElement;

    static {
        // If the SvgAttribute loaded at run time has no constant x, reading it throws
        // NoSuchFieldError. The catch swallows it, the slot stays 0, and the next entry still
        // runs.
        try {
            $SwitchMap$unnamed$SvgAttribute[SvgAttribute.x.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            // Labels follow the order of these blocks, not ordinal order: slot [y.ordinal()] holds
            // 2 whatever position y has in the enum, even if y is declared first.
            $SwitchMap$unnamed$SvgAttribute[SvgAttribute.y.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            // As an example of a gap: without width at run time, this block writes nothing,
            // width's slot reads 0, and height below still gets 4.
            $SwitchMap$unnamed$SvgAttribute[SvgAttribute.width.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$unnamed$SvgAttribute[SvgAttribute.height.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$unnamed$SvgAttribute[SvgAttribute.version.ordinal()] = 5;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$unnamed$SvgAttribute[SvgAttribute.href.ordinal()] = 6;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$unnamed$SvgAttribute[SvgAttribute.preserveAspectRatio.ordinal()] = 7;
        } catch (NoSuchFieldError e) {}
        try {
            // Traced lookup: for d the read is table[d.ordinal()], which returns 8; for a constant
            // not named in this block the same read returns 0.
            $SwitchMap$unnamed$SvgAttribute[SvgAttribute.d.ordinal()] = 8;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$unnamed$SvgAttribute[SvgAttribute.pathLength.ordinal()] = 9;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$unnamed$SvgAttribute[SvgAttribute.rx.ordinal()] = 10;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$unnamed$SvgAttribute[SvgAttribute.ry.ordinal()] = 11;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$unnamed$SvgAttribute[SvgAttribute.cx.ordinal()] = 12;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$unnamed$SvgAttribute[SvgAttribute.cy.ordinal()] = 13;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$unnamed$SvgAttribute[SvgAttribute.r.ordinal()] = 14;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$unnamed$SvgAttribute[SvgAttribute.x1.ordinal()] = 15;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$unnamed$SvgAttribute[SvgAttribute.y1.ordinal()] = 16;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$unnamed$SvgAttribute[SvgAttribute.x2.ordinal()] = 17;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$unnamed$SvgAttribute[SvgAttribute.y2.ordinal()] = 18;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$unnamed$SvgAttribute[SvgAttribute.dx.ordinal()] = 19;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$unnamed$SvgAttribute[SvgAttribute.dy.ordinal()] = 20;
        } catch (NoSuchFieldError e) {}
        try {
            // Labels rise by one per block with no repeats, so within this table no two ordinals
            // share a nonzero label.
            $SwitchMap$unnamed$SvgAttribute[SvgAttribute.requiredFeatures.ordinal()] = 21;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$unnamed$SvgAttribute[SvgAttribute.requiredExtensions.ordinal()] = 22;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$unnamed$SvgAttribute[SvgAttribute.systemLanguage.ordinal()] = 23;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$unnamed$SvgAttribute[SvgAttribute.requiredFormats.ordinal()] = 24;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$unnamed$SvgAttribute[SvgAttribute.requiredFonts.ordinal()] = 25;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$unnamed$SvgAttribute[SvgAttribute.refX.ordinal()] = 26;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$unnamed$SvgAttribute[SvgAttribute.refY.ordinal()] = 27;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$unnamed$SvgAttribute[SvgAttribute.markerWidth.ordinal()] = 28;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$unnamed$SvgAttribute[SvgAttribute.markerHeight.ordinal()] = 29;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$unnamed$SvgAttribute[SvgAttribute.markerUnits.ordinal()] = 30;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$unnamed$SvgAttribute[SvgAttribute.orient.ordinal()] = 31;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$unnamed$SvgAttribute[SvgAttribute.gradientUnits.ordinal()] = 32;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$unnamed$SvgAttribute[SvgAttribute.gradientTransform.ordinal()] = 33;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$unnamed$SvgAttribute[SvgAttribute.spreadMethod.ordinal()] = 34;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$unnamed$SvgAttribute[SvgAttribute.fx.ordinal()] = 35;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$unnamed$SvgAttribute[SvgAttribute.fy.ordinal()] = 36;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$unnamed$SvgAttribute[SvgAttribute.offset.ordinal()] = 37;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$unnamed$SvgAttribute[SvgAttribute.clipPathUnits.ordinal()] = 38;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$unnamed$SvgAttribute[SvgAttribute.startOffset.ordinal()] = 39;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$unnamed$SvgAttribute[SvgAttribute.patternUnits.ordinal()] = 40;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$unnamed$SvgAttribute[SvgAttribute.patternContentUnits.ordinal()] = 41;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$unnamed$SvgAttribute[SvgAttribute.patternTransform.ordinal()] = 42;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$unnamed$SvgAttribute[SvgAttribute.maskUnits.ordinal()] = 43;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$unnamed$SvgAttribute[SvgAttribute.maskContentUnits.ordinal()] = 44;
        } catch (NoSuchFieldError e) {}
        try {
            // style gets 45 here, while SvgElement.style gets 30 in the element table. The two
            // enums use separate arrays, so a shared name never collides. The same holds for
            // marker (69 here, 18 there) and mask (80 here, 29 there).
            $SwitchMap$unnamed$SvgAttribute[SvgAttribute.style.ordinal()] = 45;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$unnamed$SvgAttribute[SvgAttribute.CLASS.ordinal()] = 46;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$unnamed$SvgAttribute[SvgAttribute.fill.ordinal()] = 47;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$unnamed$SvgAttribute[SvgAttribute.fill_rule.ordinal()] = 48;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$unnamed$SvgAttribute[SvgAttribute.fill_opacity.ordinal()] = 49;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$unnamed$SvgAttribute[SvgAttribute.stroke.ordinal()] = 50;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$unnamed$SvgAttribute[SvgAttribute.stroke_opacity.ordinal()] = 51;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$unnamed$SvgAttribute[SvgAttribute.stroke_width.ordinal()] = 52;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$unnamed$SvgAttribute[SvgAttribute.stroke_linecap.ordinal()] = 53;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$unnamed$SvgAttribute[SvgAttribute.stroke_linejoin.ordinal()] = 54;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$unnamed$SvgAttribute[SvgAttribute.stroke_miterlimit.ordinal()] = 55;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$unnamed$SvgAttribute[SvgAttribute.stroke_dasharray.ordinal()] = 56;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$unnamed$SvgAttribute[SvgAttribute.stroke_dashoffset.ordinal()] = 57;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$unnamed$SvgAttribute[SvgAttribute.opacity.ordinal()] = 58;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$unnamed$SvgAttribute[SvgAttribute.color.ordinal()] = 59;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$unnamed$SvgAttribute[SvgAttribute.font.ordinal()] = 60;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$unnamed$SvgAttribute[SvgAttribute.font_family.ordinal()] = 61;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$unnamed$SvgAttribute[SvgAttribute.font_size.ordinal()] = 62;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$unnamed$SvgAttribute[SvgAttribute.font_weight.ordinal()] = 63;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$unnamed$SvgAttribute[SvgAttribute.font_style.ordinal()] = 64;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$unnamed$SvgAttribute[SvgAttribute.text_decoration.ordinal()] = 65;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$unnamed$SvgAttribute[SvgAttribute.direction.ordinal()] = 66;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$unnamed$SvgAttribute[SvgAttribute.text_anchor.ordinal()] = 67;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$unnamed$SvgAttribute[SvgAttribute.overflow.ordinal()] = 68;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$unnamed$SvgAttribute[SvgAttribute.marker.ordinal()] = 69;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$unnamed$SvgAttribute[SvgAttribute.marker_start.ordinal()] = 70;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$unnamed$SvgAttribute[SvgAttribute.marker_mid.ordinal()] = 71;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$unnamed$SvgAttribute[SvgAttribute.marker_end.ordinal()] = 72;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$unnamed$SvgAttribute[SvgAttribute.display.ordinal()] = 73;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$unnamed$SvgAttribute[SvgAttribute.visibility.ordinal()] = 74;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$unnamed$SvgAttribute[SvgAttribute.stop_color.ordinal()] = 75;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$unnamed$SvgAttribute[SvgAttribute.stop_opacity.ordinal()] = 76;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$unnamed$SvgAttribute[SvgAttribute.clip.ordinal()] = 77;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$unnamed$SvgAttribute[SvgAttribute.clip_path.ordinal()] = 78;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$unnamed$SvgAttribute[SvgAttribute.clip_rule.ordinal()] = 79;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$unnamed$SvgAttribute[SvgAttribute.mask.ordinal()] = 80;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$unnamed$SvgAttribute[SvgAttribute.solid_color.ordinal()] = 81;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$unnamed$SvgAttribute[SvgAttribute.solid_opacity.ordinal()] = 82;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$unnamed$SvgAttribute[SvgAttribute.viewport_fill.ordinal()] = 83;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$unnamed$SvgAttribute[SvgAttribute.viewport_fill_opacity.ordinal()] = 84;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$unnamed$SvgAttribute[SvgAttribute.vector_effect.ordinal()] = 85;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$unnamed$SvgAttribute[SvgAttribute.image_rendering.ordinal()] = 86;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$unnamed$SvgAttribute[SvgAttribute.viewBox.ordinal()] = 87;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$unnamed$SvgAttribute[SvgAttribute.type.ordinal()] = 88;
        } catch (NoSuchFieldError e) {}
        try {
            // media is the last attribute entry, so 89 is the highest attribute label. Any
            // SvgAttribute constant not named above reads 0.
            $SwitchMap$unnamed$SvgAttribute[SvgAttribute.media.ordinal()] = 89;
        } catch (NoSuchFieldError e) {}
        // This runs only after every attribute block. Because each attribute failure is caught, a
        // missing attribute constant never stops this table from being built.
        $SwitchMap$unnamed$SvgElement = new int[SvgElement.values().length];
        // Only NoSuchFieldError is caught. Any other error raised while reading a constant,
        // including one from SvgElement's own initialisation, escapes the static block and fails
        // the loading of this class.
        try {
            // Element labels restart at 1. A value of 1 therefore means svg when read from this
            // table but x when read from the attribute table.
            $SwitchMap$unnamed$SvgElement[SvgElement.svg.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$unnamed$SvgElement[SvgElement.g.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$unnamed$SvgElement[SvgElement.a.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$unnamed$SvgElement[SvgElement.defs.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$unnamed$SvgElement[SvgElement.use.ordinal()] = 5;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$unnamed$SvgElement[SvgElement.path.ordinal()] = 6;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$unnamed$SvgElement[SvgElement.rect.ordinal()] = 7;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$unnamed$SvgElement[SvgElement.circle.ordinal()] = 8;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$unnamed$SvgElement[SvgElement.ellipse.ordinal()] = 9;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$unnamed$SvgElement[SvgElement.line.ordinal()] = 10;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$unnamed$SvgElement[SvgElement.polyline.ordinal()] = 11;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$unnamed$SvgElement[SvgElement.polygon.ordinal()] = 12;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$unnamed$SvgElement[SvgElement.text.ordinal()] = 13;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$unnamed$SvgElement[SvgElement.tspan.ordinal()] = 14;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$unnamed$SvgElement[SvgElement.tref.ordinal()] = 15;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$unnamed$SvgElement[SvgElement.SWITCH.ordinal()] = 16;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$unnamed$SvgElement[SvgElement.symbol.ordinal()] = 17;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$unnamed$SvgElement[SvgElement.marker.ordinal()] = 18;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$unnamed$SvgElement[SvgElement.linearGradient.ordinal()] = 19;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$unnamed$SvgElement[SvgElement.radialGradient.ordinal()] = 20;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$unnamed$SvgElement[SvgElement.stop.ordinal()] = 21;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$unnamed$SvgElement[SvgElement.title.ordinal()] = 22;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$unnamed$SvgElement[SvgElement.desc.ordinal()] = 23;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$unnamed$SvgElement[SvgElement.clipPath.ordinal()] = 24;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$unnamed$SvgElement[SvgElement.textPath.ordinal()] = 25;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$unnamed$SvgElement[SvgElement.pattern.ordinal()] = 26;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$unnamed$SvgElement[SvgElement.image.ordinal()] = 27;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$unnamed$SvgElement[SvgElement.view.ordinal()] = 28;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$unnamed$SvgElement[SvgElement.mask.ordinal()] = 29;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$unnamed$SvgElement[SvgElement.style.ordinal()] = 30;
        } catch (NoSuchFieldError e) {}
        try {
            // solidColor ends the element table at 31, so element labels run 1 through 31. Any
            // SvgElement constant not named here reads 0.
            $SwitchMap$unnamed$SvgElement[SvgElement.solidColor.ordinal()] = 31;
        } catch (NoSuchFieldError e) {}
    }
}
