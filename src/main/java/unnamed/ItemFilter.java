/*
 * Single-method test deciding whether an xp1 item matches.
 */
package unnamed;

public interface ItemFilter {
    boolean matches(xp1 item);
}
