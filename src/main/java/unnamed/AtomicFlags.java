/*
 * Keeps bit flags in a shared FlagCell; addFlag sets bits through a compare-and-set retry loop.
 */
package unnamed;

public abstract class AtomicFlags implements SegmentPolicy {
    public final FlagCell state = new FlagCell(0);

    public final boolean hasFlag(int i) {
        return (this.state.get() & i) != 0;
    }

    public final void addFlag(int i) {
        FlagCell cell;
        int i2;
        do {
            cell = this.state;
            i2 = cell.get();
            // Any overlap ends the call: with state 1, addFlag(3) returns and leaves the state at
            // 1.
            if ((i2 & i) != 0) {
                return;
            }
        } while (!cell.compareAndSet(i2, i2 | i));
    }
}
