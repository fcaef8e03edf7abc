/*
 * Equal only to itself or to another TypedEquality that AbstractIdentity's equality also accepts.
 */
package unnamed;

public final class TypedEquality extends AbstractIdentity {
    @Override
    public final boolean equals(Object obj) {
        return obj == this || (obj instanceof TypedEquality) && super.equals(obj);
    }
}
