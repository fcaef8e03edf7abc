/*
 * Abstract cut point of a range, built around a Comparable endpoint. The ordering puts any cut
 * above the lowest sentinel and below the highest sentinel, and otherwise compares the endpoints.
 * equals is defined by that ordering rather than by fields.
 */
package unnamed;

import java.io.Serializable;

public abstract class RangeEndpoint implements Comparable, Serializable {

    private static final long serialVersionUID = 0L;

    final Comparable endpoint;

    public RangeEndpoint(Comparable endpoint) {
        this.endpoint = endpoint;
    }


    public int compareCut(RangeEndpoint other) {
        // Sentinels are recognised by identity with their singleton instances, and this happens
        // before other.endpoint is read.
        if (other == LowestEndpoint.instance()) return 1;
        if (other == HighestEndpoint.instance()) {
            return -1;
        } else {
            Comparable endpoint = this.endpoint;
            Comparable otherEndpoint = other.endpoint;
            // Reading this static field makes sure RangeSupport is initialized before comparing.
            int initTrigger = RangeSupport.initTrigger;

            int result = endpoint.compareTo(otherEndpoint);
            if (result != 0) {
                return result;
            } else {
                // Equal endpoints give 0, so two cuts at the same endpoint compare as equal.
                return Boolean.compare(false, false);
            }
        }
    }

    @Override
    public int compareTo(Object other) {
        return compareCut((RangeEndpoint) other);
    }

    public Comparable getEndpoint() {
        return this.endpoint;
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj instanceof RangeEndpoint) {
            RangeEndpoint other = (RangeEndpoint) obj;
            try {
                // compareTo between unrelated endpoint types can throw ClassCastException, and
                // equals turns that into false instead of failing.
                return this.compareCut(other) == 0;
            } catch (ClassCastException ignored) {
                return false;
            }

        } else {
            return false;
        }
    }

    public abstract void describeAsLowerBound(StringBuilder builder);

    public abstract void describeAsUpperBound(StringBuilder builder);

    public abstract boolean isLessThan(Comparable value);

    /**
     * Subclasses must supply a hashCode that agrees with this comparison-based equals.
     */
    @Override
    public abstract int hashCode();
}
