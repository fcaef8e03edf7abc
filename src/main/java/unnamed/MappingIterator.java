/*
 * Wraps a source iterator and supplies map, which passes each element handed to it through the
 * given Transform and returns the result.
 */
package unnamed;

import java.util.Iterator;

public final class MappingIterator extends TransformingIterator {
    public final Transform mapper;

    public MappingIterator(Iterator iterator, Transform transform) {
        super(iterator);
        this.mapper = transform;
    }

    @Override
    public final Object map(Object obj) {
        return this.mapper.apply(obj);
    }
}
