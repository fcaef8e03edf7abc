/*
 * Holds a gd1 and two booleans in final fields that only the constructor sets.
 */
package unnamed;

public final class OptionsHolder {

    public final gd1 source;
    public final boolean flagOne;
    public final boolean flagTwo;

    public OptionsHolder(gd1 source, boolean flagOne, boolean flagTwo) {
        this.source = source;
        this.flagOne = flagOne;
        this.flagTwo = flagTwo;
    }
}
