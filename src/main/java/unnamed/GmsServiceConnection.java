/*
 * Turns Android service-binding callbacks for a GmsClientBase into messages posted to the client's
 * handler, so the client reacts on that handler's thread. On connect, a non-null binder is wrapped
 * as a service broker under serviceBrokerLock and message 7 carries a PostInitTask. A null binder
 * posts 4 or 5 instead, depending on the client's state. On disconnect, the broker is cleared
 * under the same lock and message 6 is posted.
 */
package unnamed;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.Handler;
import android.os.IBinder;
import android.os.IInterface;

public final class GmsServiceConnection implements ServiceConnection {
   public final int connectionId;
   public final GmsClientBase client;

   public GmsServiceConnection(GmsClientBase client, int connectionId) {
      this.client = client;
      this.connectionId = connectionId;
   }

   @Override
   public final void onServiceConnected(ComponentName name, IBinder binder) {
      GmsClientBase client = this.client;
      // A null binder means no usable service. State is read under stateLock. State 3 sets
      // connectionLost and picks message 5, and any other state picks 4; both carry 16 as arg2.
      if (binder == null) {
         int state;
         synchronized (client.stateLock) {
            state = client.connectionState;
         }

         byte what;
         if (state == 3) {
            client.connectionLost = true;
            what = 5;
         } else {
            what = 4;
         }

         Handler handler = client.handler;
         // arg1 here is the client's current connectionCounter value, not this connection's id.
         handler.sendMessage(handler.obtainMessage(what, client.connectionCounter.get(), 16));
      } else {
         synchronized (client.serviceBrokerLock) {
            IInterface local = binder.queryLocalInterface("com.google.android.gms.common.internal.IGmsServiceBroker");
            ServiceBrokerProxy broker;
            // queryLocalInterface returns non-null only when the binder lives in this process, so
            // a matching local object is reused. Otherwise a proxy is built around the remote
            // binder.
            if (local != null && local instanceof ServiceBrokerProxy) {
               broker = (ServiceBrokerProxy) local;
            } else {
               broker = new ServiceBrokerProxy(binder);
            }

            client.serviceBroker = broker;
         }

         int connectionId = this.connectionId;
         PostInitTask task = new PostInitTask(client, 0, null);
         Handler handler = client.handler;
         handler.sendMessage(handler.obtainMessage(7, connectionId, -1, task));
      }
   }

   @Override
   public final void onServiceDisconnected(ComponentName name) {
      GmsClientBase client;
      // The broker is cleared under the same lock that guards setting it in onServiceConnected, so
      // the two assignments cannot interleave.
      synchronized (this.client.serviceBrokerLock) {
         client = this.client;
         client.serviceBroker = null;
      }

      Handler handler = client.handler;
      handler.sendMessage(handler.obtainMessage(6, this.connectionId, 1));
   }
}
