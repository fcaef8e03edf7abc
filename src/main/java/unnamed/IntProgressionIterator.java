/*
 * Iterates an int progression from start toward end by step, including end itself. The constructor
 * decides whether the progression is empty from the sign of step. nextInt then returns current and
 * advances by step until current equals end, at which point it clears hasMore instead of
 * advancing.
 */
package unnamed;

import java.util.Iterator;

public final class IntProgressionIterator implements Iterator, ScopeBase {

    public boolean hasMore;
    public final int end;
    public int current;
    public final int step;

    public int nextInt() {
        int value = this.current;
        // Iteration stops only when current hits end exactly, so end must be reachable from start
        // in whole steps. For example, start 1, end 7, step 3 yields 1, 4 and then 7, and the last
        // call clears hasMore.
        if (value == this.end) {
            if (!this.hasMore) {
                BindingExceptionThrower.noMoreElements();
                return 0;
            }
            this.hasMore = false;
        } else {
            this.current = this.step + value;
        }
        return value;
    }


    @Override
    public boolean hasNext() {
        return this.hasMore;
    }

    @Override
    public void remove() {
        throw new UnsupportedOperationException("Operation is not supported for read-only collection");
    }

    @Override
    public Object next() {
        // next boxes the int result as an Integer.
        return nextInt();
    }

    public IntProgressionIterator(int start, int end, int step) {
        this.step = step;
        this.end = end;
        boolean hasMore;
        if (step > 0) {
            hasMore = start <= end;
        } else {
            hasMore = start >= end;
        }
        this.hasMore = hasMore;
        // An empty progression parks current at end with hasMore false, so a call to next goes
        // straight to noMoreElements.
        this.current = hasMore ? start : end;
    }
}
