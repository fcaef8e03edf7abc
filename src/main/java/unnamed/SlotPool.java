/*
 * Pool of FlowSlot objects. acquire hands out a slot, creating the array or doubling it when
 * needed. release frees a slot and resumes any continuations the slot returns. A lazily made
 * counter tracks how many slots are held. The slots array, count and nextIndex change only under
 * the pool's own lock, while the counter update and the resumes run after the lock is left.
 */
package unnamed;

import java.util.Arrays;

public abstract class SlotPool {
    public int count;
    public int nextIndex;
    public FlowSlot[] slots;
    public CounterBuffer sharedFlow;

    public abstract FlowSlot createSlot();

    public abstract FlowSlot[] createSlotArray();

    public final FlowSlot acquire() {
        FlowSlot[] slots;
        FlowSlot slot;
        CounterBuffer sharedFlow;
        synchronized (this) {
            slots = this.slots;
            if (slots == null) {
                FlowSlot[] created = createSlotArray();
                this.slots = created;
                slots = created;
            } else if (this.count >= slots.length) {
                FlowSlot[] grown = Arrays.copyOf(slots, slots.length * 2);
                this.slots = grown;
                slots = grown;
            }
            int index = this.nextIndex;
            // Scan circularly for a slot that can be taken
            do {
                slot = slots[index];
                if (slot == null) {
                    slot = createSlot();
                    slots[index] = slot;
                }
                // Moves past the slot just tried and wraps to 0 at the end, so the next acquire
                // starts searching after the slot taken.
                index++;
                if (index >= slots.length) {
                    index = 0;
                }
            } while (!slot.allocate(this));
            this.nextIndex = index;
            this.count++;
            sharedFlow = this.sharedFlow;
        }
        if (sharedFlow != null) {
            sharedFlow.increment(1);
        }
        return slot;
    }

    public final void release(final FlowSlot slot) {
        ContinuationHandle[] continuations;
        CounterBuffer sharedFlow;
        synchronized (this) {
            this.count--;
            sharedFlow = this.sharedFlow;
            // Once no slot is held, the next scan starts again at slot 0.
            if (this.count == 0) {
                this.nextIndex = 0;
            }
            // free returns the continuations to wake; null entries are skipped in the loop below.
            continuations = slot.free(this);
        }
        for (final ContinuationHandle continuation : continuations) {
            if (continuation != null) {
                continuation.resumeWith(Unit.INSTANCE);
            }
        }
        if (sharedFlow != null) {
            sharedFlow.increment(-1);
        }
    }

    public final CounterBuffer getSharedFlow() {
        CounterBuffer sharedFlow;
        synchronized (this) {
            sharedFlow = this.sharedFlow;
            if (sharedFlow == null) {
                final int count = this.count;
                // Seeded with the count at creation, so a counter made while three slots are held
                // starts at 3 and then follows each acquire and release.
                sharedFlow = new CounterBuffer(1, Integer.MAX_VALUE, OverflowPolicy.DROP_OLDEST);
                sharedFlow.offer(count);
                this.sharedFlow = sharedFlow;
            }
        }
        return sharedFlow;
    }
}
