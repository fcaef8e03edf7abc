package unnamed;

/**
 * A time provider that always returns zero.
 */
public final class ZeroLongProvider implements TimeProvider {
    @Override
    public final long currentTime() {
        // Constant, so any elapsed time measured with this provider is zero.
        return 0L;
    }
}
