/*
 * Handles one key event for an AndroidComposeView and returns Boolean.TRUE when the event is
 * consumed. Navigation keys map to a FocusDirection, and only events whose MathUtils.keyEventType
 * is 2 are acted on; every other event returns false. The direction is first passed to the focus
 * owner together with the bounds from w(). If that does not consume the event, the Tab directions
 * go on to a search of the Android view hierarchy for a focusable view outside this one, and the
 * move is passed back to the focus owner when no such view takes focus.
 */
package unnamed;

import android.graphics.Rect;
import android.view.FocusFinder;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import androidx.compose.ui.platform.AndroidComposeView;

import kotlin.jvm.functions.Function1;

public final class KeyEventHandler extends LambdaBase implements Function1 {
    final AndroidComposeView composeView;

    public KeyEventHandler(AndroidComposeView androidComposeView) {
        super(1);
        this.composeView = androidComposeView;
    }

    @Override
    public final Object invoke(Object obj) {
        ComposeKeyEvent keyEvent = (ComposeKeyEvent) obj;
        FocusDirection focusDirection;
        FocusDirection focusDirection2;
        KeyEvent nativeKeyEvent = keyEvent.nativeEvent;
        AndroidComposeView androidComposeView = this.composeView;
        // The key code becomes a key value so it can be compared with the Keys constants.
        long key = ContextUtils.toKey(nativeKeyEvent.getKeyCode());
        if (Keys.matches(key, Keys.TAB)) {
            // Shift+Tab gives direction 2 and plain Tab gives 1; these two are the only directions
            // that reach the Android view search below.
            focusDirection = new FocusDirection(nativeKeyEvent.isShiftPressed() ? 2 : 1);
        } else {
            if (Keys.matches(key, Keys.DIRECTION_RIGHT)) {
                focusDirection2 = new FocusDirection(4);
            } else if (Keys.matches(key, Keys.DIRECTION_LEFT)) {
                focusDirection2 = new FocusDirection(3);
            } else {
                if (Keys.matches(key, Keys.DIRECTION_UP) ? true : Keys.matches(key, Keys.PAGE_UP)) {
                    focusDirection2 = new FocusDirection(5);
                } else {
                    if (Keys.matches(key, Keys.DIRECTION_DOWN) ? true : Keys.matches(key, Keys.PAGE_DOWN)) {
                        focusDirection2 = new FocusDirection(6);
                    } else {
                        // Other mappings: right 4, left 3, up or page up 5, down or page down 6,
                        // center, Enter or numpad Enter 7, Back or Escape 8; any other key gives
                        // null, and the handler returns false.
                        if ((Keys.matches(key, Keys.DIRECTION_CENTER) ? true : Keys.matches(key, Keys.ENTER)) ? true : Keys.matches(key, Keys.NUMPAD_ENTER)) {
                            focusDirection2 = new FocusDirection(7);
                        } else {
                            if (Keys.matches(key, Keys.BACK) ? true : Keys.matches(key, Keys.ESCAPE)) {
                                focusDirection2 = new FocusDirection(8);
                            } else {
                                focusDirection2 = null;
                            }
                        }
                    }
                }
            }
            focusDirection = focusDirection2;
        }
        if (focusDirection != null) {
            int i = focusDirection.value;
            // Only key event type 2 is handled; any other type returns false, whatever the
            // direction.
            if (MathUtils.keyEventType(nativeKeyEvent) == 2) {
                BoundsRect w = androidComposeView.w();
                FocusOwnerHandle focusOwner = androidComposeView.getFocusOwner();
                InitialFocusMover initialMover = new InitialFocusMover(focusDirection);
                Boolean c = ((androidx.compose.ui.focus.a) focusOwner).c(i, w, initialMover);
                // A null answer counts as consumed, the same as true.
                if (c != null ? c.booleanValue() : true) {
                    return Boolean.TRUE;
                }
                // Directions other than 1 and 2 stop here unconsumed.
                if (!(i == 1 || i == 2)) {
                    return Boolean.FALSE;
                }
                Number n = FocusInterop.toAndroidDirection(i);
                if (n != null) {
                    int intValue = n.intValue();
                    Rect rect = null;
                    // Without bounds from w() there is no rect, and the call ends with the
                    // "Invalid rect" message.
                    if (w != null) {
                        rect = ArrayUtils.toAndroidRect(w);
                    }
                    if (rect != null) {
                        View view = androidComposeView;
                        View nextView = view;
                        // Finds the next focusable view that is not a descendant of this view.
                        search:
                        while (true) {
                            if (nextView == null) {
                                break;
                            }
                            FocusFinder instance = FocusFinder.getInstance();
                            View rootView = view.getRootView();
                            // Each search starts from the previous result, so candidates inside
                            // this view are skipped one at a time; a null result ends the loop at
                            // its top check.
                            nextView = instance.findNextFocus((ViewGroup) rootView, nextView, intValue);
                            if (nextView == null) {
                                continue;
                            }
                            ComposeViewShared shared = ComposeViewStatics.shared;
                            // If the search wraps back to this view itself, it ends, and the
                            // candidate is cleared just below.
                            if (nextView.equals(view)) {
                                break;
                            }
                            // Walks up the candidate's parents; if it reaches this view, the
                            // candidate is inside it and the search continues from there.
                            for (ViewParent parent = nextView.getParent(); parent != null; parent = parent.getParent()) {
                                if (parent == view) {
                                    continue search;
                                }
                            }
                            break;
                        }
                        // A candidate equal to this Compose view is dropped, so control passes to
                        // the focus owner instead.
                        if (FocusInterop.areEqual(nextView, this.composeView)) {
                            nextView = null;
                        }
                        if (nextView != null) {
                            // The found view is asked to take focus with the Android direction and
                            // the bounds converted to an Android Rect.
                            if (FocusInterop.requestFocusInRect(nextView, intValue, rect)) {
                                return Boolean.TRUE;
                            }
                        }
                        // A false answer from a(i, false, false) returns true; otherwise the move
                        // is retried through c with no bounds and a WrappedFocusMover, where a
                        // null answer again counts as consumed.
                        if (!((androidx.compose.ui.focus.a) androidComposeView.getFocusOwner()).a(i, false, false)) {
                            return Boolean.TRUE;
                        }
                        FocusOwnerHandle focusOwner2 = androidComposeView.getFocusOwner();
                        WrappedFocusMover wrappedMover = new WrappedFocusMover(focusDirection);
                        Boolean c2 = ((androidx.compose.ui.focus.a) focusOwner2).c(i, null, wrappedMover);
                        return c2 != null ? c2.booleanValue() : true;
                    }
                    EventThrowerHelper.throwIllegalStateMessage("Invalid rect");
                    return null;
                }
                EventThrowerHelper.throwIllegalStateMessage("Invalid focus direction");
                return null;
            }
        }
        return Boolean.FALSE;
    }
}
