/*
 * Builds Android locale objects from a LocaleItemList by collecting each item's locale, in
 * iteration order, into a Locale array wrapped in a LocaleList. toLocaleSpan returns that list
 * inside a new LocaleSpan.
 */
package unnamed;

import android.os.LocaleList;
import android.text.style.LocaleSpan;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Iterator;
import java.util.Locale;

public final class LocaleSpanMapper {
    public static final LocaleSpanMapper INSTANCE = new LocaleSpanMapper();

    public final Object toLocaleSpan(LocaleItemList items) {
        Collection arrayList = new ArrayList(IterableSizes.sizeOrDefault(items, 10));
        Iterator iterator = items.iterator();
        while (iterator.hasNext()) {
            arrayList.add(((LocaleItem) iterator.next()).locale);
        }
        // A zero-length Locale array lets toArray allocate a Locale[] of the right size. An empty
        // item list therefore gives an empty LocaleList.
        Object[] array = arrayList.toArray(new Locale[0]);
        return new LocaleSpan(new LocaleList((Locale[]) Arrays.copyOf((Locale[]) array, array.length)));
    }

    public final void applyLocales(LocaleTarget target, LocaleItemList items) {
        Collection arrayList = new ArrayList(IterableSizes.sizeOrDefault(items, 10));
        Iterator iterator = items.iterator();
        while (iterator.hasNext()) {
            arrayList.add(((LocaleItem) iterator.next()).locale);
        }
        Object[] array = arrayList.toArray(new Locale[0]);
        new LocaleList((Locale[]) Arrays.copyOf((Locale[]) array, array.length));
        throw null;
    }
}
