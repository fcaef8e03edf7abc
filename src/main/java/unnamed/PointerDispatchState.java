/*
 * Computes a small dispatch state code for a pointer event, taken from the raw MotionEvent carried
 * by the input or, when there is none, from the list of pointers. The constructor does all the
 * work; the list is kept, and dispatchState can be reassigned later.
 */
package unnamed;

import android.view.MotionEvent;

import java.util.List;

public final class PointerDispatchState {
    public final List pointers;
    public int dispatchState;

    public PointerDispatchState(List list, PointerInput input) {
        this.pointers = list;
        MotionEvent motionEvent2 = input != null ? (MotionEvent) ((EventSource) input.eventSource).event : null;
        if (motionEvent2 != null) {
            motionEvent2.getButtonState();
        }
        MotionEvent motionEvent3 = input != null ? (MotionEvent) ((EventSource) input.eventSource).event : null;
        if (motionEvent3 != null) {
            motionEvent3.getMetaState();
        }
        MotionEvent motionEvent4 = input != null ? (MotionEvent) ((EventSource) input.eventSource).event : null;
        // Derive the dispatch state from the pointers, or from the action of the raw event
        int iD = 3;
        int iI = 0;
        // Pointers are checked in order and the first match wins: a changed, unconsumed pointer
        // gives 2, a pointer on target gives 1, and no match leaves 3; an empty list also leaves
        // 3.
        if (motionEvent4 == null) {
            int size = list.size();
            while (iI < size) {
                Pointer pointer = (Pointer) list.get(iI);
                if (pointer.changed && !pointer.consumed) {
                    iD = 2;
                    break;
                }
                if (ContextOps.isOnTarget(pointer)) {
                    iD = 1;
                    break;
                }
                iI++;
            }
        } else {
            // Masked actions: down and pointer-down give 1, up and pointer-up give 2, move and
            // hover-move keep 3, scroll gives 6, hover-enter 4 and hover-exit 5; anything else,
            // such as cancel, gives 0.
            switch (motionEvent4.getActionMasked()) {
                case 0:
                case 5:
                    iD = 1;
                    break;
                case 1:
                case 6:
                    iD = 2;
                    break;
                case 2:
                case 7:
                    break;
                case 8:
                    iD = 6;
                    break;
                case 9:
                    iD = 4;
                    break;
                case 10:
                    iD = 5;
                    break;
                default:
                    iD = 0;
                    break;
            }
        }
        this.dispatchState = iD;
    }
}
