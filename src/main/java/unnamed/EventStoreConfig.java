/*
 * Immutable bundle of five event-store limits with a shared DEFAULT instance, value-based equals
 * and hashCode over all five fields, and a toString listing each field by name.
 */
package unnamed;

public final class EventStoreConfig {
    public static final EventStoreConfig DEFAULT;
    public final long maxStorageSizeInBytes;
    public final int loadBatchSize;
    public final int criticalSectionEnterTimeoutMs;
    public final long eventCleanUpAge;
    public final int maxBlobByteSizePerRow;

    static {
        // As arithmetic, 10485760 is 10 × 1024 × 1024 bytes, 81920 is 80 × 1024 bytes, and
        // 604800000 is seven days when read as milliseconds.
        DEFAULT = new EventStoreConfig(10485760L, 200, 10000, 604800000L, 81920);
    }

    public EventStoreConfig(long maxStorageSizeInBytes, int loadBatchSize, int criticalSectionEnterTimeoutMs, long eventCleanUpAge, int maxBlobByteSizePerRow) {
        super();
        this.maxStorageSizeInBytes = maxStorageSizeInBytes;
        this.loadBatchSize = loadBatchSize;
        this.criticalSectionEnterTimeoutMs = criticalSectionEnterTimeoutMs;
        this.eventCleanUpAge = eventCleanUpAge;
        this.maxBlobByteSizePerRow = maxBlobByteSizePerRow;
    }

    @Override
    public final boolean equals(Object other) {
        if(other == this) {
            return true;
        }

        if(!(other instanceof EventStoreConfig)) {
            return false;
        }

        EventStoreConfig config = (EventStoreConfig)other;
        // Two configs are equal only when all five fields match, which is the same set of fields
        // hashCode mixes, so equal configs always hash alike.
        if(this.maxStorageSizeInBytes == config.maxStorageSizeInBytes && this.loadBatchSize == config.loadBatchSize && this.criticalSectionEnterTimeoutMs == config.criticalSectionEnterTimeoutMs && this.eventCleanUpAge == config.eventCleanUpAge && this.maxBlobByteSizePerRow == config.maxBlobByteSizePerRow) {
            return true;
        }

        return false;
    }

    @Override
    public final int hashCode() {
        long maxStorage = this.maxStorageSizeInBytes;
        // Each long is folded to an int by XORing its high and low 32 bits, then every field in
        // turn is XORed into an accumulator that is multiplied by 1000003 between steps, so the
        // field order changes the result.
        int hash = ((((int)(maxStorage ^ maxStorage >>> 32) ^ 1000003) * 1000003 ^ this.loadBatchSize) * 1000003 ^ this.criticalSectionEnterTimeoutMs) * 1000003;
        long cleanUpAge = this.eventCleanUpAge;
        return this.maxBlobByteSizePerRow ^ (hash ^ (int)(cleanUpAge >>> 32 ^ cleanUpAge)) * 1000003;
    }

    @Override
    public final String toString() {
        StringBuilder builder = new StringBuilder("EventStoreConfig{maxStorageSizeInBytes=");
        builder.append(this.maxStorageSizeInBytes);
        builder.append(", loadBatchSize=");
        builder.append(this.loadBatchSize);
        builder.append(", criticalSectionEnterTimeoutMs=");
        builder.append(this.criticalSectionEnterTimeoutMs);
        builder.append(", eventCleanUpAge=");
        builder.append(this.eventCleanUpAge);
        builder.append(", maxBlobByteSizePerRow=");
        // The last field is appended together with the closing brace.
        return StringConcat.appendClosing(builder, this.maxBlobByteSizePerRow, "}");
    }
}
