/*
 * Pairs an alignment with a scaling, with shared constants for no alignment and for centered meet.
 * Equality, hashing and printing are all derived from the two fields.
 */
package unnamed;

public final class PreserveAspectRatio {
    public static final PreserveAspectRatio NONE = new PreserveAspectRatio(Alignment.none, null);
    public static final PreserveAspectRatio X_MID_Y_MID_MEET = new PreserveAspectRatio(Alignment.xMidYMid, Scaling.meet);
    public final Alignment alignment;
    public final Scaling scaling;

    public PreserveAspectRatio(Alignment alignment, Scaling scaling) {
        this.alignment = alignment;
        this.scaling = scaling;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) return true;
        if (obj == null) return false;
        Class objCls = obj.getClass();
        if (PreserveAspectRatio.class != objCls) return false;
        PreserveAspectRatio partial = (PreserveAspectRatio) obj;
        // Both fields are compared with ==, so equality depends on the same instances being
        // shared.
        return this.alignment == partial.alignment && this.scaling == partial.scaling;
    }

    @Override
    public final int hashCode() {
        int result = this.alignment == null ? 0 : this.alignment.hashCode();
        // Uses the usual 31-multiplier hash with a null field counted as 0, which keeps it
        // consistent with equals.
        return 31 * result + (this.scaling == null ? 0 : this.scaling.hashCode());
    }

    @Override
    public final String toString() {
        // Prints the two fields separated by a space; for example, NONE prints its alignment
        // followed by "null".
        return this.alignment + " " + this.scaling;
    }
}
