/*
 * Holds one transition request for a MotionLayout, made of start and end state ids, a progress and
 * a velocity, and replays it in applyPending. NaN and -1 mark unset values. When the layout is not
 * attached to a window, the request goes into the layout's z0 field, a DeferredTransition created
 * on demand, instead of being applied. Only the path with a pending velocity clears all four
 * fields at its end; the progress-only and empty paths return without clearing them.
 */
package unnamed;

import android.util.SparseArray;
import android.view.View;

import androidx.constraintlayout.motion.widget.MotionHelper;
import androidx.constraintlayout.motion.widget.MotionLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

public final class DeferredTransition {

    /**
     * Layout every pending request is applied to; fixed at construction.
     */
    public final MotionLayout motionLayout;
    /**
     * Float.NaN means no pending value here and in pendingVelocity; tested with Float.isNaN
     * because NaN never equals itself.
     */
    public float pendingProgress;
    public float pendingVelocity;
    /**
     * -1 means no pending id, here and in pendingEndId.
     */
    public int pendingStartId;
    public int pendingEndId;

    public DeferredTransition(MotionLayout motionLayout) {
        this.motionLayout = motionLayout;
        pendingProgress = Float.NaN;
        pendingVelocity = Float.NaN;
        pendingStartId = -1;
        pendingEndId = -1;
    }

    public final void applyPending() {
        int startId = this.pendingStartId;
        MotionLayout layout = this.motionLayout;
        // State ids are handled only if at least one is set; progress and velocity are handled
        // afterwards either way.
        if (startId != -1 || this.pendingEndId != -1) {
            int endId = this.pendingEndId;
            // End id only: with no start id, the layout is moved from where it is now to endId.
            if (startId == -1) {
                // Detached: the end id is parked in the z0 holder, created if absent, and not
                // applied now.
                if (!layout.isAttachedToWindow()) {
                    if (layout.z0 == null) {
                        layout.z0 = new DeferredTransition(layout);
                    }
                    layout.z0.pendingEndId = endId;
                } else {
                    LayoutModel model = layout.E0;
                    HashMap controllers = layout.F;
                    SceneModel scene = layout.v;
                    if (scene != null) {
                        StateSetModel stateSet = scene.stateSet;
                        if (stateSet != null) {
                            // map the target state to the constraint set matching the current one
                            int resolvedId = layout.A;
                            // Looks endId up in the state set's SparseArray; an id with no entry
                            // is used as it is.
                            StateEntry state = (StateEntry) ((SparseArray) stateSet.stateMap).get(endId);
                            if (state == null) {
                                resolvedId = endId;
                            } else {
                                ArrayList variants = state.variants;
                                int constraintId = state.constraintId;
                                // When the entry's constraintId differs from A, the variants are
                                // scanned for one whose constraintId equals A; a match keeps A,
                                // otherwise the entry's constraintId wins. Example: A = 7, entry
                                // id 3, variants 5 and 7 keep 7; variants 5 and 6 give 3.
                                if (constraintId != resolvedId) {
                                    Iterator iterator = variants.iterator();
                                    do {
                                        if (!iterator.hasNext()) {
                                            resolvedId = constraintId;
                                            break;
                                        }
                                    } while (resolvedId != ((StateVariant) iterator.next()).constraintId);
                                }
                            }
                            // A resolved id of -1 leaves endId as it was.
                            if (resolvedId != -1) {
                                endId = resolvedId;
                            }
                        }
                    }
                    int currentId = layout.A;
                    // Nothing happens if A already equals the target; if z or B equals it, q gets
                    // 0 or 1; otherwise B takes the target and a transition is built to it.
                    if (currentId != endId) {
                        if (layout.z == endId) {
                            layout.q(0.0F);
                        } else if (layout.B == endId) {
                            layout.q(1.0F);
                        } else {
                            layout.B = endId;
                            // A known A goes through D with A and the target; with A at -1 the
                            // transition is built below from the children's current on-screen
                            // state.
                            if (currentId != -1) {
                                layout.D(currentId, endId);
                                layout.q(1.0F);
                                layout.J = 0.0F;
                                layout.q(1.0F);
                                layout.A0 = null;
                            } else {
                                com.draradex.kotlin.debug.R = false;
                                layout.L = 1.0F;
                                layout.I = 0.0F;
                                layout.J = 0.0F;
                                layout.K = layout.getNanoTime();
                                layout.G = layout.getNanoTime();
                                layout.M = false;
                                layout.w = null;
                                // The scene duration is divided by 1000, so a duration of 300
                                // gives H = 0.3.
                                layout.H = layout.v.getDuration() / 1000.0F;
                                layout.z = -1;
                                layout.v.setTransition(-1, layout.B);
                                SparseArray controllersById = new SparseArray<>();
                                int childCount = layout.getChildCount();
                                // The controllers map is emptied and refilled with a fresh
                                // ViewController per child, keyed by the child view.
                                controllers.clear();
                                for (int index = 0; index < childCount; index++) {
                                    View child = layout.getChildAt(index);
                                    controllers.put(child, new ViewController(child));
                                    controllersById.put(child.getId(), (ViewController) controllers.get(child));
                                }
                                layout.N = true;
                                model.initFrom(null, layout.v.getConstraintSet(endId));
                                layout.B();
                                model.reEvaluate();
                                int currentChildCount = layout.getChildCount();
                                // Each controller's start path and start point are copied from the
                                // child's current position, size and transform; a child whose
                                // visibility is not 0 records alpha 0.
                                for (int index = 0; index < currentChildCount; index++) {
                                    View child = layout.getChildAt(index);
                                    ViewController controller = (ViewController) controllers.get(child);
                                    if (controller != null) {
                                        PathPoint start = controller.startPath;
                                        start.time = 0.0F;
                                        start.position = 0.0F;
                                        start.setBounds(child.getX(), child.getY(), child.getWidth(), child.getHeight());
                                        ConstrainedPoint point = controller.startPoint;
                                        point.getClass();
                                        child.getX();
                                        child.getY();
                                        child.getWidth();
                                        child.getHeight();
                                        point.visibility = child.getVisibility();
                                        point.alpha = child.getVisibility() != 0 ? 0.0F : child.getAlpha();
                                        point.elevation = child.getElevation();
                                        point.rotation = child.getRotation();
                                        point.rotationX = child.getRotationX();
                                        point.rotationY = child.getRotationY();
                                        point.scaleX = child.getScaleX();
                                        point.scaleY = child.getScaleY();
                                        point.pivotX = child.getPivotX();
                                        point.pivotY = child.getPivotY();
                                        point.translationX = child.getTranslationX();
                                        point.translationY = child.getTranslationY();
                                        point.translationZ = child.getTranslationZ();
                                    }
                                }
                                int width = layout.getWidth();
                                int height = layout.getHeight();
                                // With helpers in i0, every controller is configured by the scene
                                // first, then each MotionHelper's r gets the whole map, and only
                                // after that is setup run, so helpers act between configuration
                                // and setup.
                                if (layout.i0 != null) {
                                    for (int index = 0; index < childCount; index++) {
                                        ViewController controller = (ViewController) controllers.get(layout.getChildAt(index));
                                        if (controller != null) {
                                            layout.v.setupController(controller);
                                        }
                                    }
                                    for (MotionHelper helper : (ArrayList<MotionHelper>) layout.i0) {
                                        helper.r(layout, controllers);
                                    }
                                    for (int index = 0; index < childCount; index++) {
                                        ViewController controller = (ViewController) controllers.get(layout.getChildAt(index));
                                        if (controller != null) {
                                            controller.setup(width, height, layout.getNanoTime());
                                        }
                                    }
                                } else {
                                    for (int index = 0; index < childCount; index++) {
                                        ViewController controller = (ViewController) controllers.get(layout.getChildAt(index));
                                        if (controller != null) {
                                            layout.v.setupController(controller);
                                            controller.setup(width, height, layout.getNanoTime());
                                        }
                                    }
                                }
                                SceneTransition transition = layout.v.activeTransition;
                                float stagger;
                                if (transition != null) {
                                    stagger = transition.staggered;
                                } else {
                                    stagger = 0.0F;
                                }
                                // Stagger offsets each child by the x + y of its end position: the
                                // smallest sum gets offset equal to stagger, the largest 0.
                                // Example: stagger 0.5, min 0, max 200, sum 100 gives offset 0.25
                                // and scale 1 / (1 - 0.5) = 2.
                                if (stagger != 0.0F) {
                                    float min = Float.MAX_VALUE;
                                    float max = -Float.MAX_VALUE;
                                    for (int index = 0; index < childCount; index++) {
                                        // Unlike the loops above, these two do not skip children
                                        // without a controller.
                                        PathPoint end = ((ViewController) controllers.get(layout.getChildAt(index))).endPath;
                                        float x = end.x;
                                        float sum = end.y + x;
                                        min = Math.min(min, sum);
                                        max = Math.max(max, sum);
                                    }
                                    for (int index = 0; index < childCount; index++) {
                                        ViewController controller = (ViewController) controllers.get(layout.getChildAt(index));
                                        PathPoint end = controller.endPath;
                                        float x = end.x;
                                        float y = end.y;
                                        controller.staggerScale = 1.0F / (1.0F - stagger);
                                        controller.staggerOffset = stagger - (x + y - min) * stagger / (max - min);
                                    }
                                }
                                layout.I = 0.0F;
                                layout.J = 0.0F;
                                layout.N = true;
                                layout.invalidate();
                            }
                        }
                    }
                }
            } else if (endId == -1) {
                // Start id only: C receives the start id.
                layout.C(startId);
            } else {
                // Both ids set: D receives start and end.
                layout.D(startId, endId);
            }
            // SETUP is set after every id change, the detached end-only case included.
            layout.setState(TransitionStateEnum.SETUP);
        }
        // Without a velocity only the progress is applied, if one is pending, and the method
        // returns here with the pending fields left as they are.
        boolean noVelocity = Float.isNaN(this.pendingVelocity);
        float progress = this.pendingProgress;
        if (noVelocity) {
            if (Float.isNaN(progress)) {
                return;
            }
            layout.setProgress(this.pendingProgress);
            return;
        }
        float velocity = this.pendingVelocity;
        // Detached: progress and velocity are copied to the z0 holder for a later call.
        if (!layout.isAttachedToWindow()) {
            if (layout.z0 == null) {
                layout.z0 = new DeferredTransition(layout);
            }
            DeferredTransition cache = layout.z0;
            cache.pendingProgress = progress;
            cache.pendingVelocity = velocity;
        } else {
            layout.setProgress(progress);
            layout.setState(TransitionStateEnum.MOVING);
            layout.y = velocity;
            // A positive velocity calls q(1), a negative one q(0); zero velocity picks by
            // progress, so 0.7 gives q(1), 0.3 gives q(0), and exactly 0 or 1 calls nothing.
            if (velocity != 0.0F) {
                layout.q(velocity > 0.0F ? 1.0F : 0.0F);
            } else if (progress != 0.0F && progress != 1.0F) {
                layout.q(progress > 0.5F ? 1.0F : 0.0F);
            }
        }
        // Clears all four fields so the same request is not replayed; reached whenever a velocity
        // was pending, attached or not.
        this.pendingProgress = Float.NaN;
        this.pendingVelocity = Float.NaN;
        this.pendingStartId = -1;
        this.pendingEndId = -1;
    }
}
