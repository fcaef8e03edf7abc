package unnamed;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Names the threads of a pool so they can be told apart; kind 1 is the spider pool (daemon
 * threads), any other kind a plain background worker.
 */
public final class NamedThreadFactory implements ThreadFactory {
    private final int kind;
    private final AtomicInteger count = new AtomicInteger();

    public NamedThreadFactory(int kind) {
        this.kind = kind;
    }

    @Override
    public Thread newThread(Runnable runnable) {
        String prefix = kind == 1 ? "spider-" : "worker-";
        Thread thread = new Thread(runnable, prefix + count.incrementAndGet());
        // Spider threads must not keep the process alive.
        thread.setDaemon(kind == 1);
        return thread;
    }
}
