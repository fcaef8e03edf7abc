/*
 * When run, cancels the coroutine of the wrapped continuation with a message stating the timeout,
 * and appends timeMillis to its description.
 */
package unnamed;

public final class TimeoutTask extends CancellableScope implements Runnable {
   public final long timeMillis;

   public TimeoutTask(long timeMillis, Continuation uCont) {
      super(uCont, uCont.getContext());
      this.timeMillis = timeMillis;
   }

   @Override
   public final String describe() {
      return super.describe() + "(timeMillis=" + this.timeMillis + ")";
   }

   @Override
   public final void run() {
      DbUtils.getDelay(this.context);
      StringBuilder builder = new StringBuilder("Timed out waiting for ");
      builder.append(this.timeMillis);
      builder.append(" ms");
      String message = builder.toString();
      // Example: timeMillis 500 gives "Timed out waiting for 500 ms", and this task is passed
      // along as the exception's source.
      this.cancelCoroutine(new CancellationException(message, this));
   }
}
