package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.SurfaceTexture;
import android.graphics.Typeface;
import android.os.Handler;
import android.view.View;

import androidx.media3.common.SimpleBasePlayer;
import androidx.media3.common.Timeline;
import androidx.media3.common.VideoSize;
import androidx.media3.common.util.Consumer;
import androidx.media3.common.util.NetworkTypeObserver;
import androidx.media3.common.util.Util;
import androidx.media3.common.util.WakeLockManager;
import androidx.media3.common.util.WifiLockManager;
import androidx.media3.exoplayer.CodecParameters;
import androidx.media3.exoplayer.drm.OfflineLicenseHelper;
import androidx.media3.exoplayer.source.MediaSourceEventListener;
import androidx.media3.exoplayer.source.preload.PreloadMediaSource;
import androidx.media3.exoplayer.video.VideoRendererEventListener;
import androidx.media3.exoplayer.video.spherical.SphericalGLSurfaceView;
import androidx.media3.session.SessionToken;
import androidx.media3.ui.PlayerView;

import com.draradex.kotlin.app.TvBoxApp;
import com.draradex.kotlin.app.thunder.Thunder;
import com.draradex.kotlin.core.common.LOG;
import com.draradex.kotlin.core.server.cast.CastBridge;
import com.draradex.kotlin.feature.detail.ui.PushDialog;
import com.draradex.kotlin.feature.play.ui.subtitle.SearchSubtitleDialog;
import com.xunlei.downloadlib.parameter.TorrentFileInfo;

import java.io.File;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Runnable that carries two arguments and a kind, so one class stands in for many small tasks. The
 * kind picks which call run makes.
 */
public final class DispatchRunnable implements Runnable {

    public final int kind;
    public final Object first;
    public final Object second;
    /**
     * first and second are kept uncast. run casts them for the chosen kind, so a mismatched pair
     * throws ClassCastException only when it runs.
     */
    public DispatchRunnable(Object mediaSourceEventListenerCopyDispatchingConsumer, Object mediaSourceEventListenerEventDispatcherMediaLoadDataEvent, int kind) {
        this.kind = kind;
        this.first = mediaSourceEventListenerCopyDispatchingConsumer;
        this.second = mediaSourceEventListenerEventDispatcherMediaLoadDataEvent;
    }

    @Override
    public final void run() {
        // Kinds 0 to 21 have their own branches. Any other value falls through to the
        // WifiLockManager call.
        switch (kind) {
            case 0: {
                ((Consumer) first).accept((MediaSourceEventListener) second);
                break;
            }
            case 1: {
                NetworkTypeObserver.a((NetworkTypeObserver) first, (Context) second);
                break;
            }
            case 2: {
                OfflineLicenseHelper.b((OfflineLicenseHelper) first, (ResultCallback) second);
                break;
            }
            case 3: {
                PlayerView.a((PlayerView) first, (Bitmap) second);
                break;
            }
            case 4: {
                PreloadMediaSource.f((PreloadMediaSource) first, (Timeline) second);
                break;
            }
            case 5: {
                PushDialog.onPushResult((PushDialog) first, (PushResult) second);
                break;
            }
            case 6: {
                ((TypefaceTarget) first).applyTypeface((Typeface) second);
                break;
            }
            case 7: {
                SearchSubtitleDialog.focusView((SearchSubtitleDialog) first, (View) second);
                break;
            }
            case 8: {
                SessionToken.a((FutureOwner) first, (ObjectFactory) second);
                break;
            }
            case 9: {
                SimpleBasePlayer.g0((SimpleBasePlayer) first, (ListenableFuture) second);
                break;
            }
            case 10: {
                SphericalGLSurfaceView.b((SphericalGLSurfaceView) first, (SurfaceTexture) second);
                break;
            }
            case 11: {
                Thunder.startTorrentTask((TorrentFileInfo) first, (Thunder.ThunderCallback) second);
                break;
            }
            case 12: {
                Thunder.loadTorrentFile((File) first, (Thunder.ThunderCallback) second);
                break;
            }
            case 13: {
                Runnable task = (Runnable) first;
                SerialExecutor executor = (SerialExecutor) second;
                try {
                    task.run();
                } finally {
                    // The finally step advances the serial executor even when the task throws, so
                    // one failing task never stalls the tasks queued behind it.
                    executor.runNext();
                }
                break;
            }
            case 14: {
                TvBoxApp tvBoxAppSocketUtilsTvBoxAppSocketUtils = (TvBoxApp)first;
                Handler handlerSocketUtilsHandlerHandler = (Handler)second;
                TvBoxApp instance = TvBoxApp.instance;
                try {
                    // This blocks whatever thread runs it for 2000 ms before the cast server is
                    // started.
                    Thread.sleep(2000L);
                    CastBridge castBridge = CastBridge.Companion.getInstance(tvBoxAppSocketUtilsTvBoxAppSocketUtils);
                    castBridge.startCastServer();
                    castBridge.setCastListener(new CastBroadcaster(tvBoxAppSocketUtilsTvBoxAppSocketUtils, handlerSocketUtilsHandlerHandler));
                } catch (Throwable e) {
                    // Any Throwable from startup is logged and swallowed, so a failed cast server
                    // start never propagates out of run.
                    LOG.e("TvBoxApp", "投屏服务启动失败", e);
                }
                break;
            }
            case 15: {
                Util.b((ResultCallback) first, (ListenableFuture) second);
                break;
            }
            case 16: {
                VideoRendererEventListener.EventDispatcher.i((VideoRendererEventListener.EventDispatcher) first, (String) second);
                break;
            }
            case 17: {
                VideoRendererEventListener.EventDispatcher.f((VideoRendererEventListener.EventDispatcher) first, (VideoSize) second);
                break;
            }
            case 18: {
                VideoRendererEventListener.EventDispatcher.b((VideoRendererEventListener.EventDispatcher) first, (Exception) second);
                break;
            }
            case 19: {
                VideoRendererEventListener.EventDispatcher.k((VideoRendererEventListener.EventDispatcher) first, (CodecParameters) second);
                break;
            }
            // A tag key of -1 turns that step off. Each view gets its own System.nanoTime()
            // reading. If both keys are equal, the clear runs second and the tag ends null. An
            // empty array changes nothing.
            case 20: {
                ViewTagConfig viewTagConfig = (ViewTagConfig) first;
                View[] viewArr = (View[])second;
                if (viewTagConfig.timestampTagKey != -1) {
                    for (View view : viewArr) {
                        view.setTag(viewTagConfig.timestampTagKey, Long.valueOf(System.nanoTime()));
                    }
                }
                if (viewTagConfig.clearTagKey != -1) {
                    for (View view : viewArr) {
                        view.setTag(viewTagConfig.clearTagKey, null);
                    }
                }
                break;
            }
            case 21: {
                WakeLockManager.b((WakeLockManager) first, (AtomicBoolean) second);
                break;
            }
            default: {
                WifiLockManager.b((WifiLockManager) first, (AtomicBoolean) second);
                break;
            }
        }
    }
}
