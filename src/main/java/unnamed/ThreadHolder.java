/*
 * Keeps the Thread given at construction and returns it from f0.
 */
package unnamed;

public final class ThreadHolder extends fo0 {
    public final Thread thread;

    public ThreadHolder(Thread thread) {
        this.thread = thread;
    }

    @Override
    public final Thread f0() {
        return this.thread;
    }
}
