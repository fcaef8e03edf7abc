/*
 * An integer counter kept as the newest value in a SharedBuffer ring. Reads and increments both
 * lock the instance, so an increment's read of the value and its emit form one atomic step.
 */
package unnamed;

public final class CounterBuffer extends SharedBuffer implements ValueState {

    @Override
    public final Object getValue() {
        Integer value;
        synchronized (this) {
            Object[] items = this.buffer;
            // head() + bufferSize - 1 indexes the last slot, and masking with length - 1 wraps
            // that index into the array, which relies on a power-of-two length.
            value = ((Number) items[(int) (replayIndex + (int) (head() + bufferSize - replayIndex) - 1L) & items.length - 1]).intValue();
        }
        return value;
    }

    public final void increment(int delta) {
        synchronized (this) {
            Object[] items = this.buffer;
            emitValue(((Number) items[(int) (replayIndex + (int) (head() + bufferSize - replayIndex) - 1L) & items.length - 1]).intValue() + delta);
        }
    }

    public CounterBuffer(int replay, int extraCapacity, OverflowPolicy policy) {
        super(replay, extraCapacity, policy);
    }
}
