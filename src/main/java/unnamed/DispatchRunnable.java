/*
 * Runnable that carries two untyped objects and a kind code and casts them by kind when run. Kind
 * 0 hands the second object, as a media source event listener, to the first, a Consumer. Kind 14
 * waits, starts the cast server for the app given as first, and attaches a CastBroadcaster built
 * from that app and the Handler given as second.
 */
package unnamed;

import android.os.Handler;

import androidx.media3.common.util.Consumer;
import androidx.media3.exoplayer.source.MediaSourceEventListener;

import com.draradex.kotlin.app.TvBoxApp;
import com.draradex.kotlin.core.common.LOG;
import com.draradex.kotlin.core.server.cast.CastBridge;

public final class DispatchRunnable implements Runnable {

    public final int kind;
    public final Object first;
    public final Object second;
    public DispatchRunnable(Object mediaSourceEventListenerCopyDispatchingConsumer, Object mediaSourceEventListenerEventDispatcherMediaLoadDataEvent, int kind) {
        this.kind = kind;
        this.first = mediaSourceEventListenerCopyDispatchingConsumer;
        this.second = mediaSourceEventListenerEventDispatcherMediaLoadDataEvent;
    }

    @Override
    public final void run() {
        // Only the listed kinds have branches; any other value does nothing.
        switch (kind) {
            case 0: {
                ((Consumer) first).accept((MediaSourceEventListener) second);
                break;
            }
            case 14: {
                TvBoxApp tvBoxAppSocketUtilsTvBoxAppSocketUtils = (TvBoxApp)first;
                Handler handlerSocketUtilsHandlerHandler = (Handler)second;
                TvBoxApp instance = TvBoxApp.instance;
                try {
                    // Blocks the running thread for 2000 ms before the server is started.
                    Thread.sleep(2000L);
                    CastBridge castBridge = CastBridge.Companion.getInstance(tvBoxAppSocketUtilsTvBoxAppSocketUtils);
                    castBridge.startCastServer();
                    castBridge.setCastListener(new CastBroadcaster(tvBoxAppSocketUtilsTvBoxAppSocketUtils, handlerSocketUtilsHandlerHandler));
                } catch (Throwable e) {
                    LOG.e("TvBoxApp", "投屏服务启动失败", e);
                }
                break;
            }
        }
    }
}
