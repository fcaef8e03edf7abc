/*
 * P forwards a failure to owner.a.e. Q stores the connection and builds a vo1 from it, then sets
 * state.c to 1 under the write lock. In the same locked step it moves every queued callback out of
 * state.b, and it posts them through state.d after unlocking.
 */
package unnamed;

import android.os.Build;

import java.util.ArrayList;
import java.util.concurrent.locks.ReadWriteLock;

public final class SessionCallbackAdapter extends f42 {
    public final tl0 owner;

    @Override
    public final void P(Throwable e) {
        owner.a.e(e);
    }

    @Override
    public final void Q(zy1 connection) {
        tl0 target = this.owner;
        target.c = connection;
        wl0 loader;
        // The last vo1 argument comes from am0.a() on API 34 and above, and from g42.L() below
        // that.
        target.b = new vo1(target.c, (loader = target.a).g, loader.i, Build.VERSION.SDK_INT >= 34 ? am0.a() : g42.L());
        wl0 state = target.a;
        ArrayList callbacks = new ArrayList();
        ((ReadWriteLock) state.a).writeLock().lock();
        try {
            state.c = 1;
            // Copying and clearing in one locked step means each queued callback is handed over
            // once. The post call happens outside the lock.
            callbacks.addAll(state.b);
            state.b.clear();
        } finally {
            ((ReadWriteLock) state.a).writeLock().unlock();
        }
        state.d.post(new dl(callbacks, state.c, null));
    }

    public SessionCallbackAdapter(tl0 owner) {
        this.owner = owner;
    }
}
