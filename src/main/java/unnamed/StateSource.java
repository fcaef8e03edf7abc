/*
 * Single-method interface for objects that can hand out a SnapshotState.
 */
package unnamed;

public interface StateSource {
   SnapshotState getState();
}
