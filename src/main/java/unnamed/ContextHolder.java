/*
 * Pool listener that only stores a frame listener delegate.
 */
package unnamed;

public final class ContextHolder implements PoolListener {
   public final FrameListener delegate;

   public ContextHolder(FrameListener delegate) {
      this.delegate = delegate;
   }
}
