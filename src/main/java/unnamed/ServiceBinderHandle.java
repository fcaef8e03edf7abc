/*
 * BaseBinderProxy subtype that passes its binder, descriptor and code to the superclass unchanged.
 */
package unnamed;

import android.os.IBinder;

public final class ServiceBinderHandle extends BaseBinderProxy {
   public ServiceBinderHandle(IBinder binder, String descriptor, int code) {
      super(binder, descriptor, code);
   }
}
