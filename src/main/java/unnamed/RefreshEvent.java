/*
 * An event that carries only an int type. Equality and hash depend on the type alone, so two
 * events with the same type compare equal. toString always reports obj as null.
 */
package unnamed;

public final class RefreshEvent implements AppEvent {

    public final int type;

    public RefreshEvent(int type) {
        this.type = type;
        System.currentTimeMillis();
    }

    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof RefreshEvent)) {
            return false;
        }
        RefreshEvent refreshEvent = (RefreshEvent) obj;
        return this.type == refreshEvent.type;
    }

    public final int hashCode() {
        // The hash is the int's hash times 31, so type 2 gives 62.
        return Integer.hashCode(this.type) * 31;
    }

    public final String toString() {
        return "RefreshEvent(type=" + this.type + ", obj=null)";
    }
}
