/*
 * One Predicate class with two tests chosen by type. Type 0 checks whether a jsoup Node is an
 * instance of the stored Class. Any other type adds the Element to the stored HashSet.
 */
package unnamed;

import java.io.Serializable;
import java.util.HashSet;
import java.util.function.Predicate;

import org.jsoup.nodes.Element;
import org.jsoup.nodes.Node;

public final class NodePredicate implements Predicate {
    public final int type;
    public final Serializable value;

    @Override
    public final boolean test(Object obj) {
        switch (this.type) {
            case 0:
                Class cls = (Class) this.value;
                Node node = (Node) obj;
                return cls.isInstance(node);
            default:
                HashSet hashSet = (HashSet) this.value;
                // HashSet.add returns false for an element already present, so only the first time
                // each element is seen passes; this mutates the set.
                return hashSet.add((Element) obj);
        }
    }

    public NodePredicate(int i, Serializable obj) {
        this.type = i;
        this.value = obj;
    }
}
