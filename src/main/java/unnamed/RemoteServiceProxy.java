/*
 * RemoteInterface binder proxy that passes its binder, string and int straight to BaseBinderProxy.
 */
package unnamed;

import android.os.IBinder;

public final class RemoteServiceProxy extends BaseBinderProxy implements RemoteInterface {
    public RemoteServiceProxy(IBinder iBinder, String str, int i) {
        super(iBinder, str, i);
    }
}
