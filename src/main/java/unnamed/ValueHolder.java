/*
 * Marker interface that extends ca1 without adding members.
 */
package unnamed;

public interface ValueHolder extends ca1 {}
