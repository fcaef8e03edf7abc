/*
 * Global-layout callbacks for several popup and navigation views, with kind choosing how the
 * target is cast and handled. Kinds 0, 2, 3 and the default keep a popup in step with its anchor:
 * shown while the anchor is visible, dismissed when it is not. Kinds 1 and 4 unregister
 * themselves, so they run once; the rest re-check on every layout pass. Kind 5 adjusts
 * NavigationView menu padding and inset drawing from the view's screen position and the hosting
 * activity's window.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Color;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;

import androidx.appcompat.widget.ActivityChooserView;
import androidx.appcompat.widget.AppCompatSpinner;

import com.google.android.material.navigation.NavigationView;

import java.util.ArrayList;
import java.util.HashSet;

public final class LayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    public final int kind;
    public final Object target;

    public LayoutListener(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onGlobalLayout() {
        final int kind = this.kind;
        // drawBottom stays true and is read only by kind 5; n2 serves as the child index in kind
        // 4.
        boolean drawBottom = true;
        int n2 = 0;
        final Object target = this.target;
        switch (kind) {
            case 0: {
                final ActivityChooserView activityChooserView = (ActivityChooserView) target;
                // Kind 0 acts only while b() returns true. A hidden chooser has its popup list
                // dismissed. A shown one has its list re-shown, and the owner, presenter and
                // callback are each null-checked before onOpenSubMenu is called.
                if (activityChooserView.b()) {
                    if (!activityChooserView.isShown()) {
                        activityChooserView.getListPopupWindow().dismiss();
                    } else {
                        activityChooserView.getListPopupWindow().show();
                        final ChooserActionProvider l2 = activityChooserView.l;
                        if (l2 != null) {
                            final androidx.appcompat.widget.b a2 = l2.presenter;
                            if (a2 != null) {
                                final MenuCallback callback = a2.i;
                                if (callback != null) {
                                    callback.onOpenSubMenu(a2.d);
                                }
                            }
                        }
                    }
                }
                return;
            }
            case 1: {
                final AppCompatSpinner appCompatSpinner = (AppCompatSpinner) target;
                // Kind 1 calls k.n with the spinner's text direction and alignment only when
                // getInternalPopup().b() returns false. The listener is then removed whether or
                // not that call ran.
                if (!appCompatSpinner.getInternalPopup().b()) {
                    appCompatSpinner.k.n(appCompatSpinner.getTextDirection(), appCompatSpinner.getTextAlignment());
                }
                final ViewTreeObserver viewTreeObserver = appCompatSpinner.getViewTreeObserver();
                if (viewTreeObserver != null) {
                    viewTreeObserver.removeOnGlobalLayoutListener(this);
                }
                return;
            }
            case 2: {
                final DropdownPopupWindow fe = (DropdownPopupWindow) target;
                final View k = fe.anchorView;
                // Kind 2 shows the dropdown only while its anchor is attached and partly on
                // screen; getGlobalVisibleRect also fills visibleRect. The content width is
                // recomputed before show, so each layout pass resizes the popup.
                if (k.isAttachedToWindow() && k.getGlobalVisibleRect(fe.visibleRect)) {
                    fe.computeContentWidth();
                    fe.show();
                } else {
                    fe.dismiss();
                }
                return;
            }
            case 3: {
                final CascadingMenuDropdown cr = (CascadingMenuDropdown) target;
                final ArrayList m2 = cr.showingMenus;
                // Kind 3 does nothing unless the cascade is showing, holds at least one menu, and
                // its first menu is not modal. A visible anchor then re-shows every menu window in
                // list order; otherwise the whole cascade is dismissed.
                if (cr.isShowing() && m2.size() > 0 && !((CascadingMenuEntry) m2.get(0)).window.modal) {
                    final View t = cr.shownAnchorView;
                    if (t != null && t.isShown()) {
                        for (CascadingMenuEntry entry : (ArrayList<CascadingMenuEntry>) m2) {
                            entry.window.show();
                        }
                    } else {
                        cr.dismiss();
                    }
                }
                return;
            }
            case 4: {
                final RouteControllerDialog dialog = (RouteControllerDialog) target;
                // Removing the listener first means the fade-in setup below runs only on the first
                // layout after registration.
                dialog.groupListView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                final HashSet addedRoutes = dialog.addedRoutes;
                // A null or empty set of added routes skips the fades, and the animation is
                // finished at once with true.
                if (addedRoutes != null && addedRoutes.size() != 0) {
                    final AnimationEndListener animationListener = new AnimationEndListener(0, dialog);
                    // Visible children map to adapter items by their offset from the first visible
                    // position. For example, with first visible position 5, child 2 is item 7.
                    final int firstVisiblePosition = dialog.groupListView.getFirstVisiblePosition();
                    // Only the first animated child carries the listener.
                    int listenerSet = 0;
                    for (; n2 < dialog.groupListView.getChildCount(); n2++) {
                        final View child = dialog.groupListView.getChildAt(n2);
                        final MediaRouteInfo mediaRouteInfo = (MediaRouteInfo) dialog.groupListAdapter.getItem(firstVisiblePosition + n2);
                        if (dialog.addedRoutes.contains(mediaRouteInfo)) {
                            // Each newly added route fades from fully transparent to opaque over
                            // fadeInDuration, and fill-after keeps it opaque once the animation
                            // ends.
                            final Animation alphaAnimation = new AlphaAnimation(0.0f, 1.0f);
                            alphaAnimation.setDuration(dialog.fadeInDuration);
                            alphaAnimation.setFillEnabled(true);
                            alphaAnimation.setFillAfter(true);
                            if (listenerSet == 0) {
                                alphaAnimation.setAnimationListener(animationListener);
                                listenerSet = 1;
                            }
                            child.clearAnimation();
                            child.startAnimation(alphaAnimation);
                        }
                    }
                } else {
                    dialog.finishAnimation(true);
                }
                return;
            }
            case 5: {
                final NavigationView navigationView = (NavigationView) target;
                final int[] m = navigationView.n;
                // getLocationOnScreen writes x then y into the array, so equalTop is true only
                // when the view's top y is 0.
                navigationView.getLocationOnScreen(m);
                final boolean equalTop;
                if (m[1] == 0) {
                    equalTop = true;
                } else {
                    equalTop = false;
                }
                final NavMenuPresenter l = navigationView.l;
                // Padding is recomputed only when the flag changes. The top padding is
                // defaultTopPadding only with an empty header layout and the flag set; otherwise
                // it is 0.
                if (l.behindStatusBar != equalTop) {
                    l.behindStatusBar = equalTop;
                    final int topPadding = l.headerLayout.getChildCount() == 0 && l.behindStatusBar ? l.defaultTopPadding : 0;
                    final View a = l.menuView;
                    a.setPadding(0, topPadding, 0, a.getPaddingBottom());
                }
                navigationView.setDrawTopInsetForeground(equalTop);
                // Unwrap the context until the hosting activity is found.
                Context baseContext = navigationView.getContext();
                Activity activity;
                while (true) {
                    // Reaching a context that is not a ContextWrapper ends the search with no
                    // activity, which leaves bottom inset drawing unchanged.
                    if (!(baseContext instanceof ContextWrapper)) {
                        activity = null;
                        break;
                    }
                    if (baseContext instanceof Activity) {
                        activity = (Activity) baseContext;
                        break;
                    }
                    baseContext = ((ContextWrapper) baseContext).getBaseContext();
                }
                if (activity != null) {
                    // The bottom inset foreground is drawn only when the content view is exactly
                    // as tall as the navigation view and the navigation bar colour has non-zero
                    // alpha; otherwise it is set to false.
                    final int b3 = activity.findViewById(android.R.id.content).getHeight() == navigationView.getHeight() ? 1 : 0;
                    final int n = Color.alpha(activity.getWindow().getNavigationBarColor()) != 0 ? 1 : 0;
                    navigationView.setDrawBottomInsetForeground(b3 == 0 || n == 0 ? false : drawBottom);
                }
                return;
            }
            default: {
                // The default kind mirrors kind 3 for one window. It is ignored while not showing
                // or while modal, re-shown while its anchor is visible, and dismissed otherwise.
                final StandardMenuDropdown p = (StandardMenuDropdown) target;
                final MenuDropdownWindow popup = p.popup;
                if (p.isShowing() && !popup.modal) {
                    final View r = p.shownAnchorView;
                    if (r != null && r.isShown()) {
                        popup.show();
                    } else {
                        p.dismiss();
                    }
                }
                return;
            }
        }
    }
}
