/*
 * A LazyDelegate whose value is fixed at construction; toString uses String.valueOf, so a null
 * value prints as "null".
 */
package unnamed;

import java.io.Serializable;

public final class ValueHolder2 implements LazyDelegate, Serializable {
    private final Object value;

    public ValueHolder2(Object obj) {
        this.value = obj;
    }

    @Override
    public final Object getValue() {
        return this.value;
    }

    @Override // java.lang.Object
    public final String toString() {
        return String.valueOf(this.value);
    }
}
