/*
 * Keeps lookahead-pass layout state for one ViewHolderItem coordinator: the placed position, the
 * last MeasureOutcome and a cached copy of its alignment lines. Density, font scale, parent data
 * and layout direction are all read from the coordinator or its layout node. Parent and child
 * delegates are reached through the coordinator's wrappedBy and wrapped links, so the delegates
 * form a chain that mirrors the coordinators. updateMeasureResult must set a result before
 * getMeasureResult, placeChildren, or placeSelf outside alignment placement are called, because
 * getMeasureResult reports an illegal state when no result is stored.
 */
package unnamed;

import java.util.LinkedHashMap;
import java.util.Map;

import kotlin.jvm.functions.Function1;

public abstract class LookaheadDelegate extends LookaheadDelegateBase implements LookaheadMeasurable {

    /**
     * Every layout query and every parent or child lookup goes through this coordinator.
     */
    public final ViewHolderItem coordinator;

    /**
     * Offset from the parent delegate, packed into a long. It starts at 0 and changes only in
     * placeSelf.
     */
    public long position;

    public final AlignmentTracker alignmentOwner;

    public final LinkedHashMap alignmentLinesMap;

    public MeasureOutcome measureResult;

    /**
     * Copy of the last reported alignment lines. It is created lazily and stays null until a new
     * result brings lines that differ.
     */
    public LinkedHashMap cachedAlignmentLines;

    public LookaheadDelegate(ViewHolderItem viewHolderItem) {
        this.coordinator = viewHolderItem;
        this.position = 0;
        this.alignmentOwner = new AlignmentTracker(this);
        this.alignmentLinesMap = new LinkedHashMap();
    }

    /**
     * Stores a new result and its size. A non-null result sets the measured size from its width
     * and height, and null sets it to 0. Alignment owners are notified only when the result
     * differs from the stored one and the two line maps differ while at least one of them is
     * non-empty. For example, no cache followed by empty lines triggers nothing, while a change
     * from {A=10} to {A=12} notifies the owners and refreshes the cache.
     */
    public static final void updateMeasureResult(LookaheadDelegate lookaheadDelegate, MeasureOutcome newResult) {
        UnitValue alignmentLinesMap;
        if (newResult != null) {
            lookaheadDelegate.setMeasuredSize(GeometryUtils.packIntSize(newResult.getWidth(), newResult.getHeight()));
            alignmentLinesMap = UnitValue.INSTANCE;
        } else {
            alignmentLinesMap = null;
        }
        // The local is only a marker here. It is null exactly when newResult is null, so this
        // branch resets the size to 0 for a null result.
        if (alignmentLinesMap == null) {
            lookaheadDelegate.setMeasuredSize(0L);
        }
        if (!CommonUtils.areEqual(lookaheadDelegate.measureResult, newResult) && newResult != null) {
            Map linkedHashMap = lookaheadDelegate.cachedAlignmentLines;
            if (((linkedHashMap != null && !linkedHashMap.isEmpty()) || !newResult.getAlignmentLines().isEmpty()) && !CommonUtils.areEqual(newResult.getAlignmentLines(), lookaheadDelegate.cachedAlignmentLines)) {
                LookaheadPass p = lookaheadDelegate.coordinator.layoutNode.layoutDelegate.lookaheadPassDelegate;
                // If the lookahead pass delegate is null, this getClass call throws
                // NullPointerException before any notification is sent.
                p.getClass();
                p.alignmentLines.onAlignmentsChanged();
                LinkedHashMap linkedHashMap2 = lookaheadDelegate.cachedAlignmentLines;
                if (linkedHashMap2 == null) {
                    LinkedHashMap linkedHashMap3 = new LinkedHashMap();
                    lookaheadDelegate.cachedAlignmentLines = linkedHashMap3;
                    linkedHashMap2 = linkedHashMap3;
                }
                // The cached map is reused. clear followed by putAll makes its contents equal to
                // the new lines and drops any line that is no longer reported.
                linkedHashMap2.clear();
                linkedHashMap2.putAll(newResult.getAlignmentLines());
            }
        }
        // The result is stored even when it is equal or null, so hasMeasureResult reflects the
        // latest call.
        lookaheadDelegate.measureResult = newResult;
    }

    @Override
    public final LookaheadDelegateBase getChildDelegate() {
        ViewHolderItem viewHolderItem = this.coordinator.wrapped;
        if (viewHolderItem != null) {
            return viewHolderItem.getLookaheadDelegate();
        }
        return null;
    }

    @Override
    public final AlignmentOwner getAlignmentOwner() {
        return this.alignmentOwner;
    }

    @Override
    public final boolean hasMeasureResult() {
        return this.measureResult != null;
    }

    @Override
    public final UiLayoutNode getLayoutNode() {
        return this.coordinator.layoutNode;
    }

    @Override
    public final float getDensity() {
        return this.coordinator.getDensity();
    }

    @Override
    public final LayoutDir getLayoutDirection() {
        return this.coordinator.layoutNode.layoutDirection;
    }

    @Override
    public final MeasureOutcome getMeasureResult() {
        MeasureOutcome result = this.measureResult;
        if (result != null) {
            return result;
        }
        EventThrowerHelper.throwIllegalStateMessage("LookaheadDelegate has not been measured yet when measureResult is requested.");
        return null;
    }

    @Override
    public final LookaheadDelegateBase getParentDelegate() {
        ViewHolderItem viewHolderItem = this.coordinator.wrappedBy;
        if (viewHolderItem != null) {
            return viewHolderItem.getLookaheadDelegate();
        }
        return null;
    }

    @Override
    public final long getPosition() {
        return this.position;
    }

    /**
     * Child placement is delegated to the stored measure result. The method is not final, so a
     * subclass can change it.
     */
    public void placeChildren() {
        getMeasureResult().placeChildren();
    }

    /**
     * Only a real move updates position, notifies the lookahead pass's children of placement and
     * invalidates alignment lines. A call with the same position skips all three. Rulers are
     * captured on every call that is not made while placing for alignment.
     */
    public final void placeSelf(long newPosition) {
        if (!OffsetMath.offsetEquals(this.position, newPosition)) {
            this.position = newPosition;
            ViewHolderItem viewHolderItem = this.coordinator;
            LookaheadPass p0 = viewHolderItem.layoutNode.layoutDelegate.lookaheadPassDelegate;
            if (p0 != null) {
                p0.notifyChildrenOnPlacement();
            }
            LookaheadDelegateBase.invalidateAlignmentLines(viewHolderItem);
        }
        if (!isPlacingForAlignment) {
            MeasureOutcome result = getMeasureResult();
            captureRulers(new RulerCapture(result, this));
        }
    }

    /**
     * Walks the wrappedBy links from this delegate up to the given one and adds each delegate's
     * position on the way, giving this delegate's offset in that delegate's space. If this
     * delegate sits at offset a in its parent and the parent at b in the target, the result is a
     * plus b. The target's own position is not added, and passing this returns 0.
     */
    public final long positionIn(LookaheadDelegate lookaheadDelegate, boolean z) {
        LookaheadDelegate lookaheadDelegate_p;
        LookaheadDelegate lookaheadDelegate_p2 = this;
        long offset = 0;
        ViewHolderItem viewHolderItem;
        while (!lookaheadDelegate_p2.equals(lookaheadDelegate)) {
            offset = OffsetMath.offsetPlus(offset, lookaheadDelegate_p2.position);
            viewHolderItem = lookaheadDelegate_p2.coordinator.wrappedBy;
            lookaheadDelegate_p = viewHolderItem.getLookaheadDelegate();
            lookaheadDelegate_p2 = lookaheadDelegate_p;
        }
        return offset;
    }

    @Override
    public final Object getParentData() {
        return this.coordinator.getParentData();
    }

    /**
     * Re-places the delegate at its current position. Since the position has not changed,
     * placeSelf skips the move work and only recaptures rulers before the children are placed
     * again.
     */
    @Override
    public final void replace() {
        placeAt(this.position, 0.0f, null);
    }

    @Override
    public final float getFontScale() {
        return this.coordinator.getFontScale();
    }

    @Override
    public final void placeAt(long j, float f, Function1 function1) {
        placeSelf(j);
        // During shallow placing only this delegate is positioned; the children keep their current
        // placement.
        if (isShallowPlacing) {
            return;
        }
        placeChildren();
    }
}
