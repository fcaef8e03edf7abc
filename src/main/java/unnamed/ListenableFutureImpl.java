/*
 * Future that forwards waiting, completion and listener calls to a FutureState and holds its
 * FutureOwner only weakly. A cancel that succeeds also clears the owner's key and future and sets
 * its cancellation to null, if the owner is still reachable.
 */
package unnamed;

import java.lang.ref.WeakReference;
import java.util.concurrent.Executor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

public final class ListenableFutureImpl implements ListenableFuture {
   public final FutureState delegate;
   /**
    * Weak, so this future does not keep the owner alive; get returns null once the owner is
    * collected.
    */
   public final WeakReference owner;

   public ListenableFutureImpl(FutureOwner futureOwner) {
      this.delegate = new FutureState(this);
      this.owner = new WeakReference(futureOwner);
   }

   public void addListener(Runnable listener, Executor executor) {
      this.delegate.addListener(listener, executor);
   }

   public boolean cancel(boolean mayInterruptIfRunning) {
      FutureOwner futureOwner = (FutureOwner)this.owner.get();
      boolean cancelled = this.delegate.cancel(mayInterruptIfRunning);
      // Owner fields are cleared only when this call really cancelled; a failed or repeated cancel
      // leaves them.
      if (cancelled && futureOwner != null) {
         futureOwner.key = null;
         futureOwner.future = null;
         futureOwner.cancellation.set((Object)null);
      }

      return cancelled;
   }

   public Object get() throws InterruptedException {
      return this.delegate.get();
   }

   public Object get(long timeout, TimeUnit unit) throws InterruptedException, TimeoutException {
      return this.delegate.get(timeout, unit);
   }

   public boolean isCancelled() {
      // Reads the delegate's stored value directly: it counts as cancelled when that value is a
      // CancellationSentinel.
      return this.delegate.value instanceof CancellationSentinel;
   }

   public boolean isDone() {
      return this.delegate.isDone();
   }

   public boolean setException(Throwable throwable) {
      return this.delegate.setException(throwable);
   }

   public String toString() {
      return this.delegate.toString();
   }
}
