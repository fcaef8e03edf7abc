/*
 * Immutable holder for a single int position, set once in the constructor.
 */
package unnamed;

public final class Index {

    public final int index;

    public Index(int i) {
        this.index = i;
    }
}
