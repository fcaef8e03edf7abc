/*
 * Immutable value holding an event code, a payload and a required priority. Equality and hashing
 * use all three fields.
 */
package unnamed;

public final class EventRecord {
    public final Integer code;
    public final EventPayload payload;
    public final EventPriority priority;

    public EventRecord(Integer code, EventPayload payload, EventPriority priority) {
        this.code = code;
        this.payload = payload;
        // Priority is required: a null is reported through BindingErrorReporter and the
        // constructor then throws. Code and payload are not checked here.
        if (priority == null) {
            BindingErrorReporter.reportNull("Null priority");
            throw null;
        }
        this.priority = priority;
    }

    public final boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (obj instanceof EventRecord) {
            EventRecord eventRecord = (EventRecord) obj;
            // Records are equal only when all three fields are equal in pairs.
            if (this.code.equals(eventRecord.code) && this.payload.equals(eventRecord.payload) && this.priority.equals(eventRecord.priority)) {
                return true;
            }
        }
        return false;
    }

    public final int hashCode() {
        // Each field's hash is folded in with XOR and multiplication by 1000003, so the same
        // values in other fields produce different hashes.
        return ((((this.code.hashCode() ^ 1000003) * 1000003) ^ this.payload.hashCode()) * 1000003) ^ this.priority.hashCode();
    }

    public final String toString() {
        return "Event{code=" + this.code + ", payload=" + this.payload + ", priority=" + this.priority + "}";
    }
}
