/*
 * Maps a Map.Entry in one of two ways, chosen by mode. Mode 0 sends only the entry's value through
 * the converter's wrapped Transform; any other mode wraps the entry and source in a
 * ConvertedEntry.
 */
package unnamed;

import java.util.Map;

public final class EntryMapper implements Transform {
    public final int mode;
    public final EntryConverter source;

    public EntryMapper(EntryConverter function1, int i) {
        this.mode = i;
        this.source = function1;
    }

    @Override
    public final Object apply(Object obj) {
        int mode = this.mode;
        EntryConverter source = this.source;
        switch (mode) {
            case 0: {
                Map.Entry entry = (Map.Entry) obj;
                // In mode 0 the source must be a ValueOnlyConverter, or this cast throws
                // ClassCastException.
                ValueOnlyConverter converter = (ValueOnlyConverter) source;
                entry.getKey();
                Object value = entry.getValue();
                return ((Transform) converter.function).apply(value);
            }
            default: {
                Map.Entry entry = (Map.Entry) obj;
                // These getClass calls make a null source or entry throw NullPointerException
                // here, before the ConvertedEntry is built.
                source.getClass();
                entry.getClass();
                return new ConvertedEntry(entry, source);
            }
        }
    }
}
