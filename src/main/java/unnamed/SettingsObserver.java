/*
 * ContentObserver that passes qj3.a to the listener on every content change, whatever the
 * self-change flag or Uri. The Handler given to the constructor decides which thread onChange runs
 * on.
 */
package unnamed;

import android.database.ContentObserver;
import android.net.Uri;
import android.os.Handler;

public final class SettingsObserver extends ContentObserver {
    public final SettingsListener listener;

    public SettingsObserver(SettingsListener settingsListener, Handler handler) {
        super(handler);
        this.listener = settingsListener;
    }

    @Override // android.database.ContentObserver
    public final void onChange(boolean z, Uri uri) {
        this.listener.notifyChanged(qj3.a);
    }
}
