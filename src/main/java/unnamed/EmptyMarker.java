/*
 * Marker type implementing ContextKey, with no state or behavior.
 */
package unnamed;

public final class EmptyMarker implements ContextKey {}
