/*
 * Continuation for VideoUpdateChecker.checkUpdate. On resume it stores the result, sets the sign
 * bit of label and calls checkUpdate again with itself.
 */
package unnamed;

public final class DelegatingContinuation2 extends SuspendContinuation {
   int label;
   Object result;
   final VideoUpdateChecker owner;

   public DelegatingContinuation2(VideoUpdateChecker owner, SuspendContinuation completion) {
      super(completion);
      this.owner = owner;
   }

   @Override
   public final Object invokeSuspend(Object result) {
      this.result = result;
      this.label |= Integer.MIN_VALUE;
      return this.owner.checkUpdate(this);
   }
}
