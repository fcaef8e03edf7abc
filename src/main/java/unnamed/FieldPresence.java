/*
 * Four presence states, with an entries list built once from values() in declaration order.
 */
package unnamed;

public enum FieldPresence {
    PRESENT,
    ABSENT,
    PRESENT_OPTIONAL,
    ABSENT_OPTIONAL;

    private static final ExtendedList entries;

    static {
        FieldPresence[] values = values();
        entries = new EntriesArrayList(values);
    }
}
