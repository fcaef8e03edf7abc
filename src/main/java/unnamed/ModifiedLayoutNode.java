/*
 * Layout wrapper that applies one modifier, held as a MediaSourceCreator, around the wrapped node.
 * Measuring hands the constraints and the wrapped node to the modifier's createPeriod and stores
 * the result. Drawing delegates to the wrapped node and can outline the bounds, and placement
 * refreshes alignments. When the host has a lookahead scope, a ModifierLookaheadDelegate answers
 * alignment-line queries.
 */
package unnamed;

import android.graphics.Paint;

import kotlin.jvm.functions.Function1;

public final class ModifiedLayoutNode
extends ViewHolderItem {
    /**
     * Shared paint used to outline layout bounds, in the BOUNDS color with a stroke width of 1. It
     * is built once in the static initializer.
     */
    public static final PaintSetter LAYOUT_BOUNDS_PAINT;
    public ModifierLookaheadDelegate alignmentDelegate;
    public MediaSourceCreator modifier;

    static {
        PaintSetter paintSetter = ContextOps.createPaint();
        paintSetter.setColor2(ColorConstants.BOUNDS);
        ((Paint)paintSetter.paint).setStrokeWidth(1.0f);
        paintSetter.setStyle2(1);
        LAYOUT_BOUNDS_PAINT = paintSetter;
    }

    public ModifiedLayoutNode(ViewHolderHost viewHolderHost, MediaSourceCreator mediaSourceCreator) {
        super(viewHolderHost);
        this.modifier = mediaSourceCreator;
        this.alignmentDelegate = viewHolderHost.lookaheadScope != null ? new ModifierLookaheadDelegate(this) : null;
        // A modifier whose node has flag bit 0x200 set is rejected through ExceptionFactory.fail.
        if ((((BaseEffect)mediaSourceCreator).node.flags & 0x200) != 0) {
            ExceptionFactory.fail();
            throw null;
        }
    }

    public final void setModifier(MediaSourceCreator mediaSourceCreator) {
        // Setting an equal modifier skips the flag check. A different modifier with bit 0x200 set
        // triggers fail and returns without replacing the current modifier.
        boolean same = mediaSourceCreator.equals(this.modifier);
        if (!same && (((BaseEffect)mediaSourceCreator).node.flags & 0x200) != 0) {
            ExceptionFactory.fail();
            return;
        }
        this.modifier = mediaSourceCreator;
    }

    @Override
    public final int calculateAlignmentLine(AlignmentLine alignmentLine) {
        LookaheadDelegate delegate = this.alignmentDelegate;
        if (delegate != null) {
            // With a delegate, only its cached childAlignmentLines count; a line missing from that
            // map gives Integer.MIN_VALUE instead of a computed position.
            Integer position = (Integer)delegate.childAlignmentLines.get(alignmentLine);
            if (position != null) {
                return position;
            }
            return Integer.MIN_VALUE;
        }
        return Intrinsics.alignmentLineOf(this, alignmentLine);
    }

    @Override
    public final void ensureAlignmentDelegate() {
        if (this.alignmentDelegate == null) {
            this.alignmentDelegate = new ModifierLookaheadDelegate(this);
        }
    }

    @Override
    public final LookaheadDelegate getAlignmentDelegate() {
        return this.alignmentDelegate;
    }

    @Override
    public final BaseEffect getInnerNode() {
        return ((BaseEffect)this.modifier).node;
    }

    @Override
    public final Placeable measure(long constraints) {
        this.updateConstraints(constraints);
        MediaSourceCreator mediaSourceCreator = this.modifier;
        ViewHolderItem wrapped = this.wrapped;
        // Constraints are stored first. The modifier then measures the wrapped node, and its
        // result is set before onMeasured runs.
        this.setMeasureResult(mediaSourceCreator.createPeriod(this, wrapped, constraints));
        this.onMeasured();
        return this;
    }

    @Override
    public final void drawWithBounds(DrawScope2 drawScope, DrawParams drawParams) {
        ViewHolderItem wrapped = this.wrapped;
        wrapped.draw(drawScope, drawParams);
        // The outline is drawn only when the owner reports showLayoutBounds. It is drawn after the
        // wrapped content, so it appears on top.
        if (ResultKt.requireOwner(this.layoutNode).getShowLayoutBounds()) {
            drawBounds(drawScope, LAYOUT_BOUNDS_PAINT);
        }
    }

    @Override
    public final void placeAt(long position, float zIndex, Function1 layerBlock) {
        this.placeSelf(position, zIndex, layerBlock);
        // During shallow placing, only the position is set, and onPlaced and the alignment refresh
        // are skipped.
        if (!this.shallowPlacing) {
            this.onPlaced();
            this.getAlignmentsOwner().onAlignmentsChanged();
        }
    }
}
