/*
 * Immutable pair of an enabled flag and an int limit; DEFAULT is disabled with a limit of 0.
 */
package unnamed;

public final class FetchOptions2 {
    public static final FetchOptions2 DEFAULT = new FetchOptions2(false, 0);
    public final boolean enabled;
    public final int limit;

    public FetchOptions2(boolean z, int i) {
        this.enabled = z;
        this.limit = i;
    }
}
