/*
 * Lock-free field access for a future's listeners, waiters and value, and for a waiter node's
 * thread and next links. All of it goes through sun.misc.Unsafe at field offsets resolved once in
 * the static initializer. The cas methods swap one field at its offset. The getAndSet methods loop
 * until they install a tombstone and return what was there before. setNext and setThread are plain
 * stores.
 */
package unnamed;

import java.security.AccessController;
import java.security.PrivilegedActionException;

import sun.misc.Unsafe;

public final class UnsafeIntrinsics extends FutureAtomics {

    public static final Unsafe UNSAFE;
    public static final long LISTENERS_OFFSET;
    public static final long WAITERS_OFFSET;
    public static final long VALUE_OFFSET;
    public static final long WAITER_THREAD_OFFSET;
    public static final long WAITER_NEXT_OFFSET;

    @Override
    public final boolean casListeners(FutureBase future, ListenerNode expected, ListenerNode update) {
        // Returns whether the swap at LISTENERS_OFFSET on the given future took place.
        return UnsafeCas.compareAndSwap(UNSAFE, future, LISTENERS_OFFSET, expected, update);
    }

    @Override
    public final boolean casWaiters(FutureBase future, WaiterNode expected, WaiterNode update) {
        return UnsafeCas.compareAndSwap(UNSAFE, future, WAITERS_OFFSET, expected, update);
    }

    @Override
    public final boolean casValue(FutureBase future, Object expected, Object update) {
        return UnsafeCas.compareAndSwap(UNSAFE, future, VALUE_OFFSET, expected, update);
    }

    @Override
    public final void setNext(WaiterNode waiter, WaiterNode next) {
        // putObject is a plain store with no memory barrier, so other threads see it only through
        // a later synchronizing action.
        UNSAFE.putObject(waiter, WAITER_NEXT_OFFSET, next);
    }

    @Override
    public final void setThread(WaiterNode waiter, Thread thread) {
        UNSAFE.putObject(waiter, WAITER_THREAD_OFFSET, thread);
    }

    // The fields c and d are resolved reflectively in the static initializer.
    @Override
    public final ListenerNode getAndSetListeners(FutureCore future) {
        ListenerNode tombstone = ListenerNode.TOMBSTONE;
        ListenerNode current;
        do {
            current = future.c;
        } while (tombstone != current && !casListeners(future, current, tombstone));

        return current;
    }

    @Override
    public final WaiterNode getAndSetWaiters(FutureCore future) {
        WaiterNode tombstone = WaiterNode.TOMBSTONE;
        WaiterNode current;
        do {
            // Same loop as for listeners, reading future.d and swapping with casWaiters.
            current = future.d;
        } while (tombstone != current && !casWaiters(future, current, tombstone));

        return current;
    }

    static {
        // These fallbacks remain if a stage below fails, so each static final is still assigned
        // exactly once after the block.
        Unsafe resolvedUnsafe = null;
        long waitersOffset = 0L;
        long listenersOffset = 0L;
        long valueOffset = 0L;
        long waiterThreadOffset = 0L;
        long waiterNextOffset = 0L;

        initialize:
        {
            Unsafe unsafe;
            try {
                // Unsafe.getUnsafe throws SecurityException when the calling class was not loaded
                // by the bootstrap loader.
                unsafe = Unsafe.getUnsafe();
            } catch (SecurityException securityException) {
                // Direct access was denied; retry through a privileged action.
                try {
                    unsafe = (Unsafe) AccessController.doPrivileged(new UnsafeLoader());
                } catch (PrivilegedActionException privilegedException) {
                    // If reporting returns, the labelled break skips the offset lookup and leaves
                    // every fallback in place.
                    BindingErrorReporter.reportFatal("Could not initialize intrinsics", privilegedException.getCause());
                    break initialize;
                }
            }

            try {
                // Offsets are resolved one field at a time. A missing field abandons the rest, but
                // offsets found before it keep their values.
                waitersOffset = unsafe.objectFieldOffset(FutureBase.class.getDeclaredField(""));
                listenersOffset = unsafe.objectFieldOffset(FutureBase.class.getDeclaredField(""));
                valueOffset = unsafe.objectFieldOffset(FutureBase.class.getDeclaredField(""));
                waiterThreadOffset = unsafe.objectFieldOffset(WaiterNode.class.getDeclaredField(""));
                waiterNextOffset = unsafe.objectFieldOffset(WaiterNode.class.getDeclaredField(""));
                // Set only after all five offsets resolve, so any NoSuchFieldException leaves
                // UNSAFE null.
                resolvedUnsafe = unsafe;
            } catch (NoSuchFieldException fieldException) {
                DebugLog.report(fieldException);
            }
        }

        // Assigned after the labelled block so that every path, successful or not, gives each
        // final field exactly one value.
        WAITERS_OFFSET = waitersOffset;
        LISTENERS_OFFSET = listenersOffset;
        VALUE_OFFSET = valueOffset;
        WAITER_THREAD_OFFSET = waiterThreadOffset;
        WAITER_NEXT_OFFSET = waiterNextOffset;
        UNSAFE = resolvedUnsafe;
    }
}
