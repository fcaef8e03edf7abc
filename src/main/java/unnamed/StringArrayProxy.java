/*
 * Binder client proxy that sends a string array to a remote StringArrayReceiver. The parcel
 * carries the interface descriptor first and then the array, and it goes out with no reply parcel.
 */
package unnamed;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

public final class StringArrayProxy implements StringArrayReceiver {
    public IBinder remote;

    @Override
    public final IBinder asBinder() {
        return this.remote;
    }

    @Override
    public final void deliverStrings(final String[] array) throws RemoteException {
        final Parcel obtain = Parcel.obtain();
        try {
            obtain.writeInterfaceToken(StringArrayReceiver.DESCRIPTOR);
            obtain.writeStringArray(array);
            // One-way transaction with code 1.
            this.remote.transact(1, obtain, null, 1);
        } finally {
            // The parcel is recycled even when transact throws a RemoteException.
            obtain.recycle();
        }
    }
}
