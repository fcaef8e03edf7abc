/*
 * Adds no members to ScopeBase.
 */
package unnamed;

public interface ValueSource extends ScopeBase {
}
