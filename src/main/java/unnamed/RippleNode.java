/*
 * Shows a platform ripple for a press by borrowing a RippleHostView from a RippleContainer found
 * near the local view. onPressStart finds and caches the container on first use, takes a host
 * view, starts it and invalidates draw. drawIndication passes the current size and color to that
 * host and draws it on the native canvas, and onPressEnd calls d() on the host. resetRipple drops
 * the host and hands it back to the container. hostView stays null between a reset and the next
 * press.
 */
package unnamed;

import android.view.View;

import androidx.compose.material.ripple.RippleContainer;
import androidx.compose.material.ripple.RippleHostView;

import java.util.LinkedHashMap;

public final class RippleNode extends FrameAnimatedNode implements RippleOwner {

    public RippleContainer rippleContainer;
    public RippleHostView hostView;

    @Override
    public final void clearHostView() {
        this.hostView = null;
        ContextUtils.invalidateDraw(this);
    }

    @Override
    public final void resetRipple() {
        RippleContainer rippleContainer = this.rippleContainer;
        if (rippleContainer != null) {
            // The host is cleared first so that drawIndication draws nothing from here on.
            clearHostView();
            RippleHostMap hostMap = rippleContainer.g;
            RippleHostView hostView = (RippleHostView) ((LinkedHashMap) hostMap.indicationToHost).get(this);
            if (hostView != null) {
                hostView.c();
                // Both maps, indicationToHost and hostToIndication, lose this node's pair so they
                // stay in step. The host view is then added to the container's d collection.
                LinkedHashMap activeHosts = (LinkedHashMap) hostMap.indicationToHost;
                RippleHostView activeView = (RippleHostView) activeHosts.get(this);
                if (activeView != null) {
                    RippleOwner removed = (RippleOwner) ((LinkedHashMap) hostMap.hostToIndication).remove(activeView);
                }
                activeHosts.remove(this);
                rippleContainer.d.add(hostView);
            }
        }
    }

    @Override
    public final void drawIndication(DrawScope drawScope) {
        DrawCanvas canvas = drawScope.drawContext.state.getCanvas();
        RippleHostView hostView = this.hostView;
        if (hostView != null) {
            long size = this.rippleSize;
            long color = colorProducer.produceColor();
            rippleAlpha.invoke();
            hostView.e(size, color, 0.1F);
            hostView.draw(CanvasUtils.getNativeCanvas(canvas));
        }
    }

    @Override
    public final void onPressStart(MillisHolder millisHolder, long size, float radius) {
        RippleHostView rippleHostView;
        RippleContainer rippleContainer = this.rippleContainer;
        // The container is looked up only once, and later presses reuse the cached one.
        if (rippleContainer == null) {
            rippleContainer = RippleContainerUtils.getOrCreate(RippleContainerUtils.findViewGroup((View) Intrinsics.currentValueOf(this, AndroidLocals.localView)));
            this.rippleContainer = rippleContainer;
        }
        rippleHostView = rippleContainer.a(this);
        // The radius is rounded to whole pixels; for example, 12.6 becomes 13.
        int radiusPx = Checks.roundToInt(radius);
        long color = colorProducer.produceColor();
        rippleAlpha.invoke();
        RippleInvalidateCallback onInvalidate = new RippleInvalidateCallback(this);
        rippleHostView.b(millisHolder, bounded, size, radiusPx, color, 0.1F, onInvalidate);
        this.hostView = rippleHostView;
        ContextUtils.invalidateDraw(this);
    }

    @Override
    public final void onPressEnd(MillisHolder millisHolder) {
        RippleHostView rippleHostView = this.hostView;
        // With no host, for example after resetRipple, a press end does nothing.
        if (rippleHostView != null) {
            rippleHostView.d();
        }
    }

    public RippleNode(ModifierOwner modifierOwner, boolean bounded, float radius, InteractionSource interactionSource, AlphaProducer alphaProducer) {
        super(modifierOwner, bounded, radius, interactionSource, alphaProducer);
    }
}
