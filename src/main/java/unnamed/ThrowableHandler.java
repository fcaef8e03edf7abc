/*
 * Child handle that links a job to a ChannelSender. A child's throwable is handed to the job's
 * childCancelled, whose answer is returned, and cancellation tells the sender that its parent job
 * was cancelled.
 */
package unnamed;

public final class ThrowableHandler extends JobChildHandle implements JobHandler {

    public final ChannelSender typed;

    public ThrowableHandler(ChannelSender channelSender) {
        this.typed = channelSender;
    }

    @Override
    public final boolean handleThrowable(Throwable cause) {
        return getJob().childCancelled(cause);
    }

    @Override
    public final boolean isCancellable() {
        // Always true, so this handle is marked as cancellable.
        return true;
    }

    @Override
    public final void onCancelled(Throwable cause) {
        this.typed.parentCancelled(getJob());
    }
}
