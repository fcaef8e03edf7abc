/*
 * Multimap whose value collections come from a factory: getValues returns whatever factory.get
 * yields, cast to List. getMap and getEntries return the views built by the base class. factory is
 * transient, so custom serialization writes it and then the backing map after the default fields,
 * and reads them back in that same order.
 */
package unnamed;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

public final class SerializableSupplierMap extends BaseMultimap {
    /**
     * Kept at 0, so the stored form stays compatible only while the field layout and write order
     * below are unchanged.
     */
    private static final long serialVersionUID = 0;
    /**
     * Not written by default serialization; writeObject and readObject carry it explicitly.
     */
    transient ObjectFactory factory;

    private void readObject(ObjectInputStream objectInputStream) throws IOException, ClassNotFoundException {
        // The read order must mirror writeObject: default fields first, then factory, then the
        // backing map.
        objectInputStream.defaultReadObject();
        Object readObject = objectInputStream.readObject();
        // A stream holding null for either the factory or the map fails here with
        // NullPointerException instead of leaving the multimap half restored.
        Objects.requireNonNull(readObject);
        this.factory = (ObjectFactory) readObject;
        Object readObject2 = objectInputStream.readObject();
        Objects.requireNonNull(readObject2);
        setMap((Map) readObject2);
    }

    private void writeObject(ObjectOutputStream objectOutputStream) throws IOException {
        objectOutputStream.defaultWriteObject();
        objectOutputStream.writeObject(this.factory);
        objectOutputStream.writeObject(backingMap());
    }

    @Override
    public final Map getMap() {
        return createMapView();
    }

    @Override
    public final Set getEntries() {
        return createSetView();
    }

    @Override
    public final Collection getValues() {
        // The factory must produce a List, or this cast throws ClassCastException.
        return (List) this.factory.get();
    }

    public SerializableSupplierMap(Map map) {
        super(map);
    }
}
