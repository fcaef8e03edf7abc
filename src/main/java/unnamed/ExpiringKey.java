/*
 * Value key made of a timestamp and a forced flag.
 */
package unnamed;

import java.util.Arrays;

public final class ExpiringKey {
    public final boolean forced;
    public final long timestamp;

    public ExpiringKey(long j, boolean z) {
        this.timestamp = j;
        this.forced = z;
    }

    /**
     * Equality depends only on timestamp and forced. The hash uses the same two values plus fixed
     * entries, so equal keys hash alike.
     */
    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        return (obj instanceof ExpiringKey) && this.timestamp == ((ExpiringKey) obj).timestamp && this.forced == ((ExpiringKey) obj).forced && ContextOps.matches(null, null);
    }

    @Override
    public final int hashCode() {
        return Arrays.hashCode(new Object[]{Long.valueOf(this.timestamp), 0, Boolean.valueOf(this.forced), null});
    }
}
