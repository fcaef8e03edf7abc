/*
 * A job child handle that, when cancelled, reads the wrapped ChannelSender's current state and
 * passes the sender and that state to the dispatcher's complete method.
 */
package unnamed;

public final class CancellableResumer extends JobChildHandle {
    public final SuspendableOwner dispatcher;
    public final ChannelSender continuation;

    public CancellableResumer(ChannelSender continuation, SuspendableOwner dispatcher) {
        this.continuation = continuation;
        this.dispatcher = dispatcher;
    }

    @Override
    public boolean isCancellable() {
        return false;
    }

    @Override
    public void onCancelled(Throwable cause) {
        ChannelSender continuation = this.continuation;
        Object state = continuation.getState();
        // A FailedState is passed on unchanged; any other state is first unwrapped by
        // FocusUtils.unwrapState.
        if (!(state instanceof FailedState)) {
            state = FocusUtils.unwrapState(state);
        }
        this.dispatcher.complete(continuation, state);
    }
}
