/*
 * Pairs a fixed-size values array and elements array of the same length for one owner; count
 * starts at zero.
 */
package unnamed;

public final class SlotTable {
    public int count;
    public final SlotOwner owner;
    public final Object[] values;
    public final SlotElement[] elements;

    public SlotTable(int size, SlotOwner owner) {
        this.owner = owner;
        this.values = new Object[size];
        this.elements = new SlotElement[size];
    }
}
