/*
 * Vertical half of a widget in a dependency-graph layout. resolve() reads the height behavior and
 * links the start (top), end (bottom), baseline and dimension nodes to the nodes of the anchors
 * they follow, registering this run where values must wait. apply(Dependency) then computes the
 * height and the top and bottom positions from nodes that are ready. reset and resetAll clear node
 * state, and updateWidget copies a resolved top into widget.y. A MATCH_CONSTRAINT height is sized
 * from the parent height in mode 2, from the width and ratio in mode 3, and from the start and end
 * targets in mode 0.
 */
package unnamed;

import java.util.ArrayList;

public final class VerticalRun extends LayoutRun {
    /**
     * Baseline node, linked to start at baselineDistance whenever the widget has a baseline.
     */
    public DependencyNode baseline;
    /**
     * Built in resolve only while the dimension is unresolved and the widget has a baseline, and
     * passed as the factor node to connectWithFactor; it stays null otherwise.
     */
    public BaselineNode chainHelper;

    public VerticalRun(ConstraintWidget constraintWidget) {
        super(constraintWidget);
    }

    @Override
    public final void apply(Dependency dependency) {
        // CENTER is set by resolve when both vertical anchors have targets outside a vertical
        // chain. resolveCenter then places start and end using the top and bottom anchors.
        switch (this.runType) {
            case CENTER: {
                ConstraintWidget constraintWidget = this.widget;
                resolveCenter(constraintWidget.topAnchor, constraintWidget.bottomAnchor, 1);
                return;
            }
            default: {
                DimensionNode dimension = this.dimension;
                // Only an unresolved MATCH_CONSTRAINT height whose inputs are ready is computed
                // here.
                if (dimension.readyToSolve && !dimension.resolved && this.dimensionBehavior == ConstraintAnchor.MATCH_CONSTRAINT) {
                    int mode = this.widget.matchDefaultHeight;
                    // Mode 2 scales the parent's height and mode 3 uses the resolved width and
                    // ratio; any other mode leaves the height to the start and end logic below.
                    if (mode != 2) {
                        if (mode == 3) {
                            DependencyNode widthNode = this.widget.horizontalRun.dimension;
                            if (widthNode.resolved) {
                                int side = this.widget.ratioSide;
                                int height = 0;
                                // ratioSide 0 multiplies the width by ratio, while -1 and 1 divide
                                // it; e.g. width 200 and ratio 2 give 400 for side 0 and 100
                                // otherwise. Any other side value resolves to 0, and adding 0.5
                                // before the int cast rounds positive values to nearest.
                                if (side != -1) {
                                    if (side == 0) {
                                        height = (int) ((widthNode.value * this.widget.ratio) + 0.5f);
                                    } else if (side == 1) {
                                        height = (int) ((widthNode.value / this.widget.ratio) + 0.5f);
                                    }
                                } else {
                                    height = (int) ((widthNode.value / this.widget.ratio) + 0.5f);
                                }
                                dimension.resolve(height);
                            }
                        }
                    } else {
                        ConstraintWidget parent = this.widget.parent;
                        if (parent != null) {
                            DependencyNode parentHeight = parent.verticalRun.dimension;
                            if (parentHeight.resolved) {
                                ConstraintWidget constraintWidget = this.widget;
                                // E.g. parent height 500 and heightPercent 0.3 give (int)(150.5) =
                                // 150; nothing happens until the parent's height is resolved.
                                dimension.resolve((int) ((parentHeight.value * constraintWidget.heightPercent) + 0.5f));
                            }
                        }
                    }
                }
                DependencyNode startNode = this.start;
                boolean startReady = startNode.readyToSolve;
                ArrayList startTargets = startNode.targets;
                // Positions can be computed only when both start and end are ready to solve;
                // otherwise this pass ends without changes.
                if (startReady) {
                    DependencyNode endNode = this.end;
                    if (endNode.readyToSolve) {
                        ArrayList endTargets = endNode.targets;
                        // All three values already known, so there is nothing left to do.
                        if (startNode.resolved && endNode.resolved && dimension.resolved) {
                            return;
                        }
                        if (!dimension.resolved && this.dimensionBehavior == ConstraintAnchor.MATCH_CONSTRAINT) {
                            ConstraintWidget constraintWidget = this.widget;
                            // In mode 0 outside a vertical chain, the height is the gap between
                            // the first targets of start and end, margins included. E.g. top
                            // target 100 with margin 8 and bottom target 400 with margin -8 give
                            // start 108, end 392 and height 284. get(0) requires both target lists
                            // to be non-empty here.
                            if (constraintWidget.matchDefaultWidth == 0 && !constraintWidget.isInVerticalChain()) {
                                DependencyNode startTarget = (DependencyNode) startTargets.get(0);
                                int startValue = startTarget.value + startNode.margin;
                                DependencyNode endTarget = (DependencyNode) endTargets.get(0);
                                int endValue = endTarget.value + endNode.margin;
                                startNode.resolve(startValue);
                                endNode.resolve(endValue);
                                dimension.resolve(endValue - startValue);
                                return;
                            }
                        }
                        // With matchType 1, the height is the smaller of the available gap and the
                        // dimension's wrapValue; e.g. gap 300 and wrapValue 120 resolve 120, while
                        // gap 80 resolves 80.
                        if (!dimension.resolved && this.dimensionBehavior == ConstraintAnchor.MATCH_CONSTRAINT && this.matchType == 1 && startTargets.size() > 0 && endTargets.size() > 0) {
                            DependencyNode startTarget = (DependencyNode) startTargets.get(0);
                            int startValue = startTarget.value + startNode.margin;
                            DependencyNode endTarget = (DependencyNode) endTargets.get(0);
                            int available = (endTarget.value + endNode.margin) - startValue;
                            int wrapValue = dimension.wrapValue;
                            if (available < wrapValue) {
                                dimension.resolve(available);
                            } else {
                                dimension.resolve(wrapValue);
                            }
                        }
                        if (dimension.resolved && startTargets.size() > 0 && endTargets.size() > 0) {
                            DependencyNode startTarget = (DependencyNode) startTargets.get(0);
                            DependencyNode endTarget = (DependencyNode) endTargets.get(0);
                            int startBase = startTarget.value;
                            int startWithMargin = startNode.margin + startBase;
                            int endBase = endTarget.value;
                            int endWithMargin = endNode.margin + endBase;
                            float bias = this.widget.verticalBias;
                            // When both sides follow the same node, the raw target value is used
                            // without margins and the bias becomes 0.5, centering on that point:
                            // base 200 and height 100 give start (int)(-50 + 200.5) = 150.
                            // Otherwise margins are included and verticalBias applies.
                            if (startTarget == endTarget) {
                                bias = 0.5f;
                            } else {
                                startBase = startWithMargin;
                                endBase = endWithMargin;
                            }
                            // Top = startBase + bias·(free space), rounded: bases 0 and 500,
                            // height 100 and bias 0.3 give (int)(400·0.3 + 0.5) = 120, and end
                            // becomes 220.
                            startNode.resolve((int) ((((endBase - startBase) - dimension.value) * bias) + (startBase + 0.5f)));
                            endNode.resolve(startNode.value + dimension.value);
                            return;
                        }
                        return;
                    }
                    return;
                }
                return;
            }
        }
    }

    @Override
    public final boolean canResolve() {
        // A height not sized by constraints can always resolve; a MATCH_CONSTRAINT height can
        // resolve only in mode 0.
        ConstraintAnchor behavior = this.dimensionBehavior;
        ConstraintAnchor matchConstraint = ConstraintAnchor.MATCH_CONSTRAINT;
        if (behavior != matchConstraint) {
            return true;
        }
        return this.widget.matchDefaultHeight == 0;
    }

    @Override
    public final void reset() {
        // Unlike resetAll, this drops runGroup and calls clear() on the dimension, but sets no
        // resolved flag on the nodes directly.
        this.runGroup = null;
        this.start.clear();
        this.end.clear();
        this.baseline.clear();
        this.dimension.clear();
        this.resolved = false;
    }

    /**
     * Clears start, end and baseline and marks them and the dimension unresolved, leaving runGroup
     * and the dimension's other state as they are.
     */
    public final void resetAll() {
        this.resolved = false;
        DependencyNode startNode = this.start;
        startNode.clear();
        startNode.resolved = false;
        DependencyNode endNode = this.end;
        endNode.clear();
        endNode.resolved = false;
        DependencyNode baselineNode = this.baseline;
        baselineNode.clear();
        baselineNode.resolved = false;
        this.dimension.resolved = false;
    }

    @Override
    public final void resolve() {
        DependencyNode baselineNode = this.baseline;
        ConstraintWidget constraintWidget = this.widget;
        // A measured widget supplies its height, so the dimension resolves to it before any
        // wiring.
        if (constraintWidget.measured) {
            this.dimension.resolve(constraintWidget.getHeight());
        }
        DimensionNode dimension = this.dimension;
        boolean resolved = dimension.resolved;
        ArrayList dependencies = dimension.dependencies;
        ArrayList targets = dimension.targets;
        DependencyNode endNode = this.end;
        DependencyNode startNode = this.start;
        // dimensionBehavior is read from dimensionBehaviors[1] only while the height is
        // unresolved; otherwise the field keeps its earlier value.
        if (!resolved) {
            this.dimensionBehavior = this.widget.dimensionBehaviors[1];
            if (this.widget.hasBaseline) {
                this.chainHelper = new BaselineNode(this);
            }
            ConstraintAnchor behavior = this.dimensionBehavior;
            if (behavior != ConstraintAnchor.MATCH_CONSTRAINT) {
                if (behavior == ConstraintAnchor.MATCH_PARENT) {
                    ConstraintWidget parent = this.widget.parent;
                    // A MATCH_PARENT height under a fixed-height parent is the parent height minus
                    // both margins, e.g. 600 - 16 - 24 = 560. Start and end hang off the parent's
                    // start and end nodes, and the method returns early.
                    if (parent != null && parent.dimensionBehaviors[1] == ConstraintAnchor.FIXED) {
                        int height = (parent.getHeight() - this.widget.topAnchor.getMargin()) - this.widget.bottomAnchor.getMargin();
                        LayoutRun.connect(startNode, parent.verticalRun.start, this.widget.topAnchor.getMargin());
                        LayoutRun.connect(endNode, parent.verticalRun.end, -this.widget.bottomAnchor.getMargin());
                        dimension.resolve(height);
                        return;
                    }
                }
                // A MATCH_PARENT height whose parent is not fixed falls through here and stays
                // unresolved.
                if (this.dimensionBehavior == ConstraintAnchor.FIXED) {
                    dimension.resolve(this.widget.getHeight());
                }
            }
        } else if (this.dimensionBehavior == ConstraintAnchor.MATCH_PARENT) {
            ConstraintWidget self = this.widget;
            ConstraintWidget parent = self.parent;
            if (parent != null && parent.dimensionBehaviors[1] == ConstraintAnchor.FIXED) {
                LayoutRun.connect(startNode, parent.verticalRun.start, self.topAnchor.getMargin());
                LayoutRun.connect(endNode, parent.verticalRun.end, -this.widget.bottomAnchor.getMargin());
                return;
            }
        }
        ConstraintWidget measuredWidget = this.widget;
        // Fast path: with a known height and a measured widget, nodes are linked at fixed offsets
        // with plain connect, and every branch returns without registering this run as a
        // dependency.
        if (dimension.resolved && measuredWidget.measured) {
            AnchorPoint[] anchors = measuredWidget.anchors;
            AnchorPoint topAnchor = anchors[2];
            AnchorPoint topTarget = topAnchor.target;
            if (topTarget != null && anchors[3].target != null) {
                // Inside a vertical chain, only the margins are stored on start and end, and no
                // links are made here.
                if (measuredWidget.isInVerticalChain()) {
                    ConstraintWidget chained = this.widget;
                    startNode.margin = chained.anchors[2].getMargin();
                    endNode.margin = -this.widget.anchors[3].getMargin();
                } else {
                    DependencyNode topNode = LayoutRun.getTarget(this.widget.anchors[2]);
                    if (topNode != null) {
                        LayoutRun.connect(startNode, topNode, this.widget.anchors[2].getMargin());
                    }
                    DependencyNode bottomNode = LayoutRun.getTarget(this.widget.anchors[3]);
                    if (bottomNode != null) {
                        LayoutRun.connect(endNode, bottomNode, -this.widget.anchors[3].getMargin());
                    }
                    startNode.delegateToRun = true;
                    endNode.delegateToRun = true;
                }
                ConstraintWidget withBaseline = this.widget;
                if (withBaseline.hasBaseline) {
                    LayoutRun.connect(baselineNode, startNode, withBaseline.baselineDistance);
                    return;
                }
                return;
            }
            if (topTarget != null) {
                DependencyNode topNode = LayoutRun.getTarget(topAnchor);
                if (topNode != null) {
                    LayoutRun.connect(startNode, topNode, this.widget.anchors[2].getMargin());
                    // With only the top anchor set, end is linked to start at an offset equal to
                    // the height.
                    LayoutRun.connect(endNode, startNode, dimension.value);
                    ConstraintWidget withBaseline = this.widget;
                    if (withBaseline.hasBaseline) {
                        LayoutRun.connect(baselineNode, startNode, withBaseline.baselineDistance);
                        return;
                    }
                    return;
                }
                return;
            }
            AnchorPoint bottomAnchor = anchors[3];
            if (bottomAnchor.target != null) {
                DependencyNode bottomNode = LayoutRun.getTarget(bottomAnchor);
                if (bottomNode != null) {
                    LayoutRun.connect(endNode, bottomNode, -this.widget.anchors[3].getMargin());
                    // With only the bottom anchor set, start is linked to end at minus the height,
                    // so the widget extends upward from its bottom target.
                    LayoutRun.connect(startNode, endNode, -dimension.value);
                }
                ConstraintWidget withBaseline = this.widget;
                if (withBaseline.hasBaseline) {
                    LayoutRun.connect(baselineNode, startNode, withBaseline.baselineDistance);
                    return;
                }
                return;
            }
            AnchorPoint baselineAnchor = anchors[4];
            if (baselineAnchor.target != null) {
                DependencyNode baselineTarget = LayoutRun.getTarget(baselineAnchor);
                if (baselineTarget != null) {
                    LayoutRun.connect(baselineNode, baselineTarget, 0);
                    // Baseline-only: baseline follows its target, start sits baselineDistance
                    // before baseline, and end sits the height after start.
                    LayoutRun.connect(startNode, baselineNode, -this.widget.baselineDistance);
                    LayoutRun.connect(endNode, startNode, dimension.value);
                    return;
                }
                return;
            }
            // Groups, widgets without a parent and center-anchored widgets get no links; any other
            // widget's start is placed at its relative y inside the parent.
            if ((measuredWidget instanceof WidgetGroup) || measuredWidget.parent == null || measuredWidget.getAnchor(AnchorSide.CENTER).target != null) {
                return;
            }
            ConstraintWidget child = this.widget;
            LayoutRun.connect(startNode, child.parent.verticalRun.start, child.getRelativeY());
            LayoutRun.connect(endNode, startNode, dimension.value);
            ConstraintWidget withBaseline = this.widget;
            if (withBaseline.hasBaseline) {
                LayoutRun.connect(baselineNode, startNode, withBaseline.baselineDistance);
                return;
            }
            return;
        }
        if (!dimension.resolved && this.dimensionBehavior == ConstraintAnchor.MATCH_CONSTRAINT) {
            ConstraintWidget constrained = this.widget;
            int mode = constrained.matchDefaultHeight;
            // Mode 2 waits on the parent's height node. Each waiting mode adds the dimension to
            // the other node's dependencies, adds start and end to the dimension's dependencies,
            // and sets delegateToRun.
            if (mode != 2) {
                // The ratio height is not tied to the width inside a vertical chain, or when
                // matchDefaultWidth is also 3.
                if (mode == 3 && !constrained.isInVerticalChain() && this.widget.matchDefaultWidth != 3) {
                    DependencyNode widthNode = this.widget.horizontalRun.dimension;
                    targets.add(widthNode);
                    widthNode.dependencies.add(dimension);
                    dimension.delegateToRun = true;
                    dependencies.add(startNode);
                    dependencies.add(endNode);
                }
            } else {
                ConstraintWidget parent = constrained.parent;
                if (parent != null) {
                    DependencyNode parentHeight = parent.verticalRun.dimension;
                    targets.add(parentHeight);
                    parentHeight.dependencies.add(dimension);
                    dimension.delegateToRun = true;
                    dependencies.add(startNode);
                    dependencies.add(endNode);
                }
            }
        } else {
            // Any other height registers this run as a dependency of the dimension node.
            dimension.addDependency(this);
        }
        ConstraintWidget current = this.widget;
        AnchorPoint[] anchors = current.anchors;
        AnchorPoint topAnchor = anchors[2];
        AnchorPoint topTarget = topAnchor.target;
        // With both vertical anchors set outside a chain, the run registers on both target nodes
        // and switches to CENTER, leaving the positions to apply.
        if (topTarget != null && anchors[3].target != null) {
            if (current.isInVerticalChain()) {
                ConstraintWidget chained = this.widget;
                startNode.margin = chained.anchors[2].getMargin();
                endNode.margin = -this.widget.anchors[3].getMargin();
            } else {
                DependencyNode topNode = LayoutRun.getTarget(this.widget.anchors[2]);
                DependencyNode bottomNode = LayoutRun.getTarget(this.widget.anchors[3]);
                if (topNode != null) {
                    topNode.addDependency(this);
                }
                if (bottomNode != null) {
                    bottomNode.addDependency(this);
                }
                this.runType = RunType.CENTER;
            }
            if (this.widget.hasBaseline) {
                connectWithFactor(baselineNode, startNode, 1, this.chainHelper);
            }
        } else if (topTarget != null) {
            DependencyNode topNode = LayoutRun.getTarget(topAnchor);
            if (topNode != null) {
                LayoutRun.connect(startNode, topNode, this.widget.anchors[2].getMargin());
                connectWithFactor(endNode, startNode, 1, dimension);
                if (this.widget.hasBaseline) {
                    connectWithFactor(baselineNode, startNode, 1, this.chainHelper);
                }
                ConstraintAnchor behavior = this.dimensionBehavior;
                ConstraintAnchor matchConstraint = ConstraintAnchor.MATCH_CONSTRAINT;
                // A ratio height whose width is also MATCH_CONSTRAINT adds the dimension to the
                // width's dependencies, targets the width and sets this run as updateDelegate.
                if (behavior == matchConstraint) {
                    ConstraintWidget ratioWidget = this.widget;
                    if (ratioWidget.ratio > 0.0f) {
                        LayoutRun horizontalRun = ratioWidget.horizontalRun;
                        if (horizontalRun.dimensionBehavior == matchConstraint) {
                            horizontalRun.dimension.dependencies.add(dimension);
                            targets.add(this.widget.horizontalRun.dimension);
                            dimension.updateDelegate = this;
                        }
                    }
                }
            }
        } else {
            AnchorPoint bottomAnchor = anchors[3];
            if (bottomAnchor.target != null) {
                DependencyNode bottomNode = LayoutRun.getTarget(bottomAnchor);
                if (bottomNode != null) {
                    LayoutRun.connect(endNode, bottomNode, -this.widget.anchors[3].getMargin());
                    connectWithFactor(startNode, endNode, -1, dimension);
                    if (this.widget.hasBaseline) {
                        connectWithFactor(baselineNode, startNode, 1, this.chainHelper);
                    }
                }
            } else {
                AnchorPoint baselineAnchor = anchors[4];
                if (baselineAnchor.target != null) {
                    DependencyNode baselineTarget = LayoutRun.getTarget(baselineAnchor);
                    if (baselineTarget != null) {
                        LayoutRun.connect(baselineNode, baselineTarget, 0);
                        connectWithFactor(startNode, baselineNode, -1, this.chainHelper);
                        connectWithFactor(endNode, startNode, 1, dimension);
                    }
                } else if (!(current instanceof WidgetGroup)) {
                    ConstraintWidget parent = current.parent;
                    if (parent != null) {
                        LayoutRun.connect(startNode, parent.verticalRun.start, current.getRelativeY());
                        connectWithFactor(endNode, startNode, 1, dimension);
                        if (this.widget.hasBaseline) {
                            connectWithFactor(baselineNode, startNode, 1, this.chainHelper);
                        }
                        ConstraintAnchor behavior = this.dimensionBehavior;
                        ConstraintAnchor matchConstraint = ConstraintAnchor.MATCH_CONSTRAINT;
                        if (behavior == matchConstraint) {
                            ConstraintWidget ratioWidget = this.widget;
                            if (ratioWidget.ratio > 0.0f) {
                                LayoutRun horizontalRun = ratioWidget.horizontalRun;
                                if (horizontalRun.dimensionBehavior == matchConstraint) {
                                    horizontalRun.dimension.dependencies.add(dimension);
                                    targets.add(this.widget.horizontalRun.dimension);
                                    dimension.updateDelegate = this;
                                }
                            }
                        }
                    }
                }
            }
        }
        // A dimension with no targets waits on nothing, so it is marked ready to solve
        // immediately.
        if (targets.size() == 0) {
            dimension.readyToSolve = true;
        }
    }

    @Override
    public final String toString() {
        return "VerticalRun " + this.widget.debugName;
    }

    @Override
    public final void updateWidget() {
        DependencyNode startNode = this.start;
        // Only a resolved top is copied into widget.y; the height is not written here.
        if (startNode.resolved) {
            this.widget.y = startNode.value;
        }
    }
}
