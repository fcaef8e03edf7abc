/*
 * Implements MarkerType with no state or behaviour of its own.
 */
package unnamed;

public final class EmptyMarkerImpl implements MarkerType {
    public EmptyMarkerImpl() {
    }
}
