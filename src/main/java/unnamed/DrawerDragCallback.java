/*
 * Drag callback that lets a ViewDragHelper slide one drawer child of a DrawerLayout sideways, for
 * the edge gravity given at construction. The helper asks the capture, clamp and range methods to
 * limit motion. onViewPositionChanged turns each left position into a 0 to 1 fraction passed to
 * layout.m, and onViewReleased settles the view fully open or closed. onViewDragStateChanged reads
 * that fraction to flip openState and recompute the combined drag state. dragHelper is never set
 * here, so it must be assigned before drags arrive.
 */
package unnamed;

import android.view.View;

import androidx.drawerlayout.widget.DrawerLayout;

import java.util.ArrayList;

public final class DrawerDragCallback extends DragCallback {
    public final DispatchRunnable2 closeRunnable;

    public final int edgeGravity;

    public final DrawerLayout drawerLayout;
    public ViewDragHelper dragHelper;


    public DrawerDragCallback(DrawerLayout drawerLayout, int i) {
        super();
        this.drawerLayout = drawerLayout;
        this.closeRunnable = new DispatchRunnable2(5, this);
        this.edgeGravity = i;
    }

    @Override
    public final int clampViewPositionHorizontal(int i, View view) {
        DrawerLayout layout = this.drawerLayout;
        if(layout.a(3, view)) {
            // When layout.a(3, view) holds, left is clamped to [-width, 0]: for a 300 px view,
            // -400 becomes -300 and 50 becomes 0.
            return Math.max(-view.getWidth(), Math.min(i, 0));
        }
        int width = layout.getWidth();
        // Otherwise left is clamped to [layoutWidth - width, layoutWidth]; with a 1080 px layout
        // and a 300 px view that is 780 to 1080.
        return Math.max(width - view.getWidth(), Math.min(i, width));
    }

    @Override
    public final int clampViewPositionVertical(int i, View view) {
        // Returning the current top keeps the view from moving vertically.
        return view.getTop();
    }

    @Override
    public final int getViewHorizontalDragRange(View view) {
        return DrawerLayout.j(view) ? view.getWidth() : 0;
    }

    @Override
    public final void onEdgeDragStarted(int i, int i1) {
        DrawerLayout layout = this.drawerLayout;
        // ViewDragHelper reports the left edge as flag 1, so that bit picks gravity 3 (Android's
        // LEFT) and anything else 5 (RIGHT).
        View drawer = (i & 1) == 1 ? layout.d(3) : layout.d(5);
        if(drawer != null && layout.f(drawer) == 0) {
            this.dragHelper.c(i1, drawer);
        }
    }

    @Override
    public final void postCloseRunnable(int i) {
        // The closing runnable runs 160 ms later whatever the edge argument is.
        this.drawerLayout.postDelayed(this.closeRunnable, 160L);
    }

    @Override
    public final void onViewCaptured(View view, int i) {
        ((DrawerLayoutParams)view.getLayoutParams()).peeking = false;
        // When this side's drawer is captured, the drawer with the opposite gravity, if any, is
        // passed to layout.b.
        int otherGravity = this.edgeGravity == 3 ? 5 : 3;
        DrawerLayout layout = this.drawerLayout;
        View otherDrawer = layout.d(otherGravity);
        if(otherDrawer != null) {
            layout.b(otherDrawer);
        }
    }

    @Override
    public final void onViewDragStateChanged(int i) {
        int state;
        View capturedView = this.dragHelper.t;
        DrawerLayout layout = this.drawerLayout;
        int leftState = layout.k.a;
        int rightState = layout.l.a;
        // Dragging (1) on either side outranks settling (2), which outranks idle (0).
        if(leftState == 1 || rightState == 1) {
            state = 1;
        }
        else if(leftState == 2 || rightState == 2) {
            state = 2;
        }
        else {
            state = 0;
        }
        // openState only changes once the helper goes idle with the view resting at exactly 0.0 or
        // 1.0 on screen; any fraction in between leaves it as it was.
        if(capturedView != null && i == 0) {
            float onScreen = ((DrawerLayoutParams)capturedView.getLayoutParams()).onScreen;
            if(onScreen == 0.0f) {
                DrawerLayoutParams closedParams = (DrawerLayoutParams)capturedView.getLayoutParams();
                if((closedParams.openState & 1) == 1) {
                    closedParams.openState = 0;
                    ArrayList listeners = layout.w;
                    if(listeners != null) {
                        int last = listeners.size() - 1;
                        if(last >= 0) {
                            throw ExceptionFactory2.forElementAt(last, layout.w);
                        }
                    }
                    layout.o(capturedView, false);
                    layout.n(capturedView);
                    if(layout.hasWindowFocus()) {
                        View rootView = layout.getRootView();
                        if(rootView != null) {
                            // 0x20 is TYPE_WINDOW_STATE_CHANGED; on close it is sent from the root
                            // view, on open from the layout itself.
                            rootView.sendAccessibilityEvent(0x20);
                        }
                    }
                }
            }
            else if(onScreen == 1.0f) {
                DrawerLayoutParams openedParams = (DrawerLayoutParams)capturedView.getLayoutParams();
                if((openedParams.openState & 1) == 0) {
                    openedParams.openState = 1;
                    ArrayList listeners = layout.w;
                    if(listeners != null) {
                        int last = listeners.size() - 1;
                        if(last >= 0) {
                            throw ExceptionFactory2.forElementAt(last, layout.w);
                        }
                    }
                    layout.o(capturedView, true);
                    layout.n(capturedView);
                    if(layout.hasWindowFocus()) {
                        layout.sendAccessibilityEvent(0x20);
                    }
                }
            }
        }
        if(state != layout.o) {
            layout.o = state;
            ArrayList listeners = layout.w;
            if(listeners != null) {
                int last = listeners.size() - 1;
                if(last >= 0) {
                    throw ExceptionFactory2.forElementAt(last, layout.w);
                }
            }
        }
    }

    @Override
    public final void onViewPositionChanged(View view, int i, int i1) {
        float visibleWidth;
        int width = view.getWidth();
        DrawerLayout layout = this.drawerLayout;
        if(layout.a(3, view)) {
            // Visible width is left plus width, so left -150 on a 300 px view gives 150/300 = 0.5.
            visibleWidth = (float)(i + width);
        }
        else {
            visibleWidth = (float)(layout.getWidth() - i);
        }
        float offset = visibleWidth / ((float)width);
        layout.m(view, offset);
        // 4 and 0 are View.INVISIBLE and View.VISIBLE, so a fully hidden drawer is no longer
        // shown.
        view.setVisibility(offset == 0.0f ? 4 : 0);
        layout.invalidate();
    }

    @Override
    public final void onViewReleased(View view, float f, float f1) {
        int[] layoutAttrs = DrawerLayout.G;
        float onScreen = ((DrawerLayoutParams)view.getLayoutParams()).onScreen;
        int left = view.getWidth();
        DrawerLayout layout = this.drawerLayout;
        if(layout.a(3, view)) {
            // f is the horizontal release velocity: a rightward fling, or no velocity with more
            // than half showing, settles at left 0, otherwise at -width.
            if(f > 0.0f || f == 0.0f && onScreen > 0.5f) {
                left = 0;
            }
            else {
                left = -left;
            }
        }
        else {
            int layoutWidth = layout.getWidth();
            // Mirrored for the other side: a leftward fling, or no velocity with over half
            // showing, settles at layoutWidth - width, otherwise at layoutWidth.
            if(f < 0.0f || f == 0.0f && onScreen > 0.5f) {
                left = layoutWidth - left;
            }
            else {
                left = layoutWidth;
            }
        }
        this.dragHelper.s(left, view.getTop());
        layout.invalidate();
    }

    @Override
    public final boolean tryCaptureView(int i, View view) {
        return DrawerLayout.j(view) && (this.drawerLayout.a(this.edgeGravity, view) && this.drawerLayout.f(view) == 0);
    }
}
