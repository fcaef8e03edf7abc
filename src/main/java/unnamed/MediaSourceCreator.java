/*
 * A FrameListener that can also create a period handle from a lookahead delegate, a buffer
 * allocator and a long value.
 */
package unnamed;

public interface MediaSourceCreator extends FrameListener {
    MediaPeriodHandle createPeriod(LookaheadDelegateBase lookaheadDelegateBase, BufferAllocator allocator, long j);
}
