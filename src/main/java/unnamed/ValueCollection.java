/*
 * Live view of a TrieMapBuilder's values: membership, size and iteration read the builder's
 * current state, not a copy.
 */
package unnamed;

import java.util.Iterator;

public final class ValueCollection extends SizedCollection {
    public final TrieMapBuilder map;

    public ValueCollection(TrieMapBuilder builder) {
        this.map = builder;
    }

    @Override
    public final boolean contains(Object obj) {
        return this.map.containsValue(obj);
    }

    @Override
    public final int getSize() {
        return this.map.size;
    }

    @Override
    public final Iterator iterator() {
        TrieNode node = this.map.node;
        // Each iterator gets a fresh array of eight TrieValueCursor objects, each built with 2,
        // and starts at the builder's current node.
        TrieNodeCursor[] cursors = new TrieNodeCursor[8];
        for (int i = 0; i < 8; i++) {
            cursors[i] = new TrieValueCursor(2);
        }
        return new TrieValuesIterator(node, cursors);
    }
}
