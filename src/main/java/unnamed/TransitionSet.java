/*
 * Holds mutable bookkeeping for a chain built around a u30 widget. Style, orientation and widget
 * are fixed in the constructor. Head, tail, neighbours, visible members, counts, weight and the
 * status flags all start empty, zero or false.
 */
package unnamed;

import java.util.ArrayList;

public final class TransitionSet {
    public final int chainStyle;
    public u30 firstVisible;
    public boolean measured;
    public u30 head;
    public u30 lastVisible;
    public ArrayList members;
    public u30 next;
    public final u30 widget;
    public int widgetCount;
    public final boolean vertical;
    public int visibleCount;
    public float weight = 0.0f;
    public u30 previous;
    public u30 tail;
    public boolean resolved;
    public boolean dirty;
    public boolean locked;

    public TransitionSet(u30 widget, int chainStyle, boolean vertical) {
        this.widget = widget;
        this.chainStyle = chainStyle;
        this.vertical = vertical;
    }
}
