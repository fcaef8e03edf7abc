/*
 * Four visibility levels in declaration order, whose values are wrapped once into an
 * EnumEntryList.
 */
package unnamed;

public enum Visibility {
    PUBLIC,
    PROTECTED,
    INTERNAL,
    PRIVATE;

    private static final ExtendedList ENTRIES;

    static {
        ENTRIES = new EnumEntryList(values());
    }
}
