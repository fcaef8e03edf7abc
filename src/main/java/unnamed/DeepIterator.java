/*
 * Depth-first iterator that yields each element from a source iterator and then descends into the
 * child iterator that the selector returns for it. Parent iterators wait on a stack until their
 * children are used up.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.NoSuchElementException;

import kotlin.jvm.functions.Function1;

/**
 * Iterates depth-first over elements, descending into the child iterator that
 * the selector returns for each element.
 */
public final class DeepIterator implements Iterator, ScopeBase {
    public final Function1 childIterators;
    /**
     * Holds parent iterators whose remaining elements come after the current subtree.
     */
    public final ArrayList stack;
    /**
     * After each next, this holds remaining elements unless every iterator is used up, so hasNext
     * only has to check it.
     */
    public Iterator current;

    public DeepIterator(SourceIterator source, ChildIteratorSelector selector) {
        this.childIterators = selector;
        this.stack = new ArrayList();
        this.current = source;
    }

    @Override // java.util.Iterator
    public final boolean hasNext() {
        return this.current.hasNext();
    }

    @Override // java.util.Iterator
    public final Object next() {
        Object next = this.current.next();
        Iterator children = (Iterator) this.childIterators.invoke(next);
        ArrayList arrayList = this.stack;
        // Example: the source has A and B, and A has the child a1. next returns A, pushes the
        // source and makes [a1] current. next returns a1, which has no children; [a1] is
        // exhausted, so the source is popped and B comes next.
        if (children == null || !children.hasNext()) {
            // The loop pops as many levels as are exhausted, so a run of finished subtrees unwinds
            // in one call.
            while (!this.current.hasNext() && !arrayList.isEmpty()) {
                this.current = (Iterator) CollectionUtilsKt.last(arrayList);
                if (arrayList.isEmpty()) {
                    throw new NoSuchElementException("List is empty.");
                }
                arrayList.remove(arrayList.size() - 1);
            }
        } else {
            arrayList.add(this.current);
            this.current = children;
        }
        return next;
    }

    @Override // java.util.Iterator
    public final void remove() {
        throw new UnsupportedOperationException("Operation is not supported for read-only collection");
    }
}
