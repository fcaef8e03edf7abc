/*
 * Passes every onEvent call, with its payload and integer unchanged, to the wrapped target's
 * handle method.
 */
package unnamed;

public final class ForwardingListener implements EventSink {
    public final EventTarget listener;

    public ForwardingListener(EventTarget target) {
        this.listener = target;
    }

    @Override
    public final void onEvent(EventPayload payload, int i) {
        this.listener.handle(payload, i);
    }
}
