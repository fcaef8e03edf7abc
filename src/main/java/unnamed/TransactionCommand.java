/*
 * Lists five transaction commands and builds a private entry list from values() once, when the
 * enum class initializes.
 */
package unnamed;

public enum TransactionCommand {
    END,
    ROLLBACK,
    BEGIN_EXCLUSIVE,
    BEGIN_IMMEDIATE,
    BEGIN_DEFERRED;


    private static final ExtendedList ENTRIES;

    static {
        // values() returns the constants in declaration order, END first.
        TransactionCommand[] viewModelStoreOwnerArr = values();
        EnumEntryList entryList = new EnumEntryList(viewModelStoreOwnerArr);
        ENTRIES = entryList;
    }

}
