/*
 * The asBinder method returns the publicly assignable binder field, which is null until something
 * sets it.
 */
package unnamed;

import android.os.IBinder;

public final class BinderHolder implements BinderInterface {
    public IBinder binder;

    @Override
    public final IBinder asBinder() {
        return this.binder;
    }
}
