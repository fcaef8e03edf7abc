/*
 * Iterator that yields its single stored value once. After that, hasNext is false and next calls
 * BindingExceptionThrower.throwNoSuchElement.
 */
package unnamed;

public final class SingleValueIterator extends BaseIterator {
    public boolean consumed;
    public final Object value;

    public SingleValueIterator(final Object value) {
        super(1);
        this.value = value;
    }

    @Override
    public final boolean hasNext() {
        return !this.consumed;
    }

    @Override
    public final Object next() {
        if (!this.consumed) {
            this.consumed = true;
            return this.value;
        }
        BindingExceptionThrower.throwNoSuchElement();
        return null;
    }
}
