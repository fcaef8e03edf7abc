/*
 * Array-backed last-in-first-out stack that can be used as a Collection; add pushes. Live elements
 * sit at indices 0 to size - 1, with the top at size - 1, and slots at or above size are kept null
 * so that removed objects are released. iterator and clone work on copies of the live part, so
 * later pushes and pops do not reach them.
 */
package unnamed;

import java.util.AbstractCollection;
import java.util.EmptyStackException;
import java.util.Iterator;

public final class ObjectStack extends AbstractCollection {
    public Object[] elements;
    public int size = 0;

    public ObjectStack() {
        // Starts with room for 15 elements; push doubles the array when it is full, so the 16th
        // push grows it to 30.
        this.elements = new Object[15];
    }

    @Override
    public final boolean add(Object obj) {
        push(obj);
        return true;
    }

    @Override
    public final void clear() {
        Object[] objArr = this.elements;
        while (true) {
            int i = this.size;
            if (i > 0) {
                int i2 = i - 1;
                this.size = i2;
                // Slots are nulled from the top down, so no references remain after clearing.
                objArr[i2] = null;
            } else {
                return;
            }
        }
    }

    @Override
    public final Object clone() {
        int i = this.size;
        Object[] objArr = new Object[i];
        System.arraycopy(this.elements, 0, objArr, 0, i);
        int count = this.size;
        // The copy's array is exactly size long, so the copy is full and its next push grows it; a
        // copy of an empty stack has a zero-length array, which is covered by the i == 0 branch in
        // push.
        ObjectStack copy = new ObjectStack(0);
        copy.elements = objArr;
        copy.size = count;
        return copy;
    }

    @Override
    public final boolean isEmpty() {
        return this.size == 0;
    }

    @Override
    public final Iterator iterator() {
        int i = this.size;
        Object[] objArr = new Object[i];
        System.arraycopy(this.elements, 0, objArr, 0, i);
        return new ArrayIterator(objArr);
    }

    public final Object peek() {
        try {
            // On an empty stack the index is -1, and the array exception is turned into
            // EmptyStackException.
            return this.elements[this.size - 1];
        } catch (ArrayIndexOutOfBoundsException unused) {
            throw new EmptyStackException();
        }
    }

    public final Object pop() {
        try {
            Object[] objArr = this.elements;
            int i = this.size - 1;
            this.size = i;
            Object obj = objArr[i];
            this.elements[i] = null;
            return obj;
        } catch (ArrayIndexOutOfBoundsException unused) {
            // size was already lowered to -1 before the failing read, so it is reset to 0 and the
            // stack stays usable.
            if (this.size < 0) {
                this.size = 0;
            }
            throw new EmptyStackException();
        }
    }

    public final void push(Object obj) {
        int i = this.size;
        Object[] objArr = this.elements;
        if (i == objArr.length) {
            if (i == 0) {
                this.elements = new Object[1];
            } else {
                Object[] objArr2 = new Object[(i * 2)];
                System.arraycopy(objArr, 0, objArr2, 0, i);
                this.elements = objArr2;
            }
        }
        Object[] objArr3 = this.elements;
        int i2 = this.size;
        this.size = i2 + 1;
        objArr3[i2] = obj;
    }

    @Override
    public final int size() {
        return this.size;
    }

    // Leaves the backing array unset; the caller assigns the fields.
    public ObjectStack(int i) {
    }
}
