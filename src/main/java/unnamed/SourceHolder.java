/*
 * Holds one SourceSpec, given at construction, for the SourceOwner interface.
 */
package unnamed;

public final class SourceHolder implements SourceOwner {
    public final SourceSpec source;

    public SourceHolder(SourceSpec spec) {
        this.source = spec;
    }
}
