/*
 * Base for media queue change callbacks. Subclasses must implement mediaQueueChanged, while the
 * other notifications do nothing unless overridden.
 */
package unnamed;

import java.util.List;

public abstract class MediaQueueListener {

    public abstract void mediaQueueChanged();

    public void mediaQueueWillChange() {
    }

    public void itemsReloaded() {
    }

    public void itemsInsertedInRange(int i, int count) {
    }

    public void itemsRemovedAtIndexes(int[] indexes) {
    }

    public void itemsUpdatedAtIndexes(int[] indexes) {
    }

    public void itemsReorderedAtIndexes(List<Integer> indices, int i) {
    }
}
