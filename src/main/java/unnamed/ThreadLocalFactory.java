/*
 * Thread-local whose initial value for each thread depends on kind. Kinds 0 and 1 call the jsoup
 * Entities and SoftPool factories, and any other kind creates a new WeakHashMap for each thread.
 */
package unnamed;

import java.util.WeakHashMap;
import java.util.function.Supplier;

import org.jsoup.internal.SoftPool;
import org.jsoup.nodes.Entities;

public final class ThreadLocalFactory extends ThreadLocal {
    public final int kind;
    public final Supplier supplier;

    public ThreadLocalFactory(Supplier supplier, int i) {
        this.kind = i;
        this.supplier = supplier;
    }

    @Override
    public final Object initialValue() {
        switch (this.kind) {
            case 0:
                return Entities.a();
            case 1:
                return SoftPool.a();
            default:
                return new WeakHashMap();
        }
    }
}
