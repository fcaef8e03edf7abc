/*
 * Binder client for a remote service: each call obtains a request parcel, transacts it with a
 * fixed code (1 for the service handle, 2 for the version), reads the single value from the reply
 * and only then recycles the reply. Remote failures surface as RemoteException.
 */
package unnamed;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

public final class ServiceProxy extends ProxyBase implements ServiceInterface {

    public ServiceProxy(IBinder iBinder, String str, int i) {
        super(iBinder, str, i);
    }

    @Override
    public final ServiceHandle getService() throws RemoteException {
        Parcel obtainParcel = obtainParcel();
        Parcel parcelTransact = transact(obtainParcel, 1);
        ServiceHandle serviceHandleAsInterface = ServiceStub.asInterface(parcelTransact.readStrongBinder());
        parcelTransact.recycle();
        return serviceHandleAsInterface;
    }

    @Override
    public final int getVersion() throws RemoteException {
        Parcel obtainParcel = obtainParcel();
        Parcel parcelTransact = transact(obtainParcel, 2);
        int i = parcelTransact.readInt();
        parcelTransact.recycle();
        return i;
    }

}
