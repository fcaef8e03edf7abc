package unnamed;

import android.app.job.JobParameters;
import android.app.job.JobService;
import android.content.Context;
import android.graphics.Rect;
import android.media.metrics.NetworkEvent;
import android.media.metrics.PlaybackErrorEvent;
import android.media.metrics.PlaybackMetrics;
import android.media.metrics.PlaybackStateEvent;
import android.media.metrics.TrackChangeEvent;
import android.net.NetworkCapabilities;
import android.util.Log;
import android.util.LongSparseArray;
import android.view.View;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransitionImpl;
import androidx.fragment.app.strictmode.Violation;
import androidx.media3.common.Timeline;
import androidx.media3.common.audio.AudioManagerCompat;
import androidx.media3.common.util.BackgroundThreadStateHandler;
import androidx.media3.common.util.ConditionVariable;
import androidx.media3.common.util.Consumer;
import androidx.media3.exoplayer.CodecParameters;
import androidx.media3.exoplayer.FormatHolder;
import androidx.media3.exoplayer.analytics.MediaMetricsListener;
import androidx.media3.exoplayer.audio.AudioRendererEventListener;
import androidx.media3.exoplayer.mediacodec.MediaCodecRenderer;
import androidx.media3.exoplayer.offline.DownloadHelper;
import androidx.media3.exoplayer.source.ads.AdsMediaSource;
import androidx.media3.session.MediaBrowser;
import androidx.media3.session.MediaNotification;
import androidx.media3.session.MediaSessionService;

import com.google.android.datatransport.runtime.scheduling.jobscheduling.JobInfoSchedulerService;
import com.owen.tvrecyclerview.widget.TvRecyclerView;
import com.draradex.kotlin.app.js.GlobalBridge;
import com.draradex.kotlin.feature.home.ui.HomeActivity;
import com.draradex.kotlin.feature.home.ui.HomeActivity$registerNetworkCallback$1;
import com.draradex.kotlin.feature.live.ui.LivePlayActivity;
import com.draradex.kotlin.feature.play.ui.DanmuLoader;
import com.draradex.kotlin.feature.play.ui.DanmuSettingDialog;
import com.whl.quickjs.wrapper.JSFunction;
import com.whl.quickjs.wrapper.JSObject;

import java.io.File;
import java.io.IOException;
import java.util.List;

import kotlin.jvm.internal.Ref;

import master.flame.danmaku.controller.IDanmakuView;

import tv.danmaku.ijk.media.exo2.Media3CacheExportUtils;

/**
 * One Runnable serves many posted tasks. type picks the action, and target and argument are its
 * two operands, cast separately in each case. If an operand does not match its type, the
 * ClassCastException only appears when run executes, not at construction.
 */
public final class TaskRunnable2 implements Runnable {
    public final int type;

    public final Object target;

    public final Object argument;

    /**
     * type must match the casts run applies. Values 29 and above, or negative ones, go to the
     * MediaSessionService case.
     */
    public TaskRunnable2(Object target, Object argument, int i) {
        this.type = i;
        this.target = target;
        this.argument = argument;
    }

    @Override // java.lang.Runnable
    public final void run() {
        int androidVersion = this.type;
        Object androidVersion2 = this.argument;
        Object target = this.target;
        // This switch has no no-op path. Every type, including out-of-range ones, performs some
        // action.
        switch (androidVersion) {
            case 0:
                AdsMediaSource.c((AdsMediaSource) target, (Timeline) androidVersion2);
                return;
            case 1:
                ((ContentUpdater) target).onUpdate((com.google.common.collect.d) androidVersion2);
                return;
            case 2:
                ViewTranslationHelper.applyTranslationResponses((TranslationHost) target, (LongSparseArray) androidVersion2);
                return;
            case 3: {
                SerialExecutor executor = (SerialExecutor) target;
                Runnable runnable = (Runnable) androidVersion2;
                // The finally block schedules the next queued task even when this one throws, so
                // the serial queue keeps moving. The exception still leaves run after scheduleNext
                // returns.
                try {
                    runnable.run();
                } finally {
                    executor.scheduleNext();
                }
                return;
            }
            case 4:
                AudioManagerCompat.a((Context) target, (ConditionVariable) androidVersion2);
                return;
            case 5:
                AudioRendererEventListener.EventDispatcher.e((AudioRendererEventListener.EventDispatcher) target,
                        (CodecParameters) androidVersion2);
                return;
            case 6:
                AudioRendererEventListener.EventDispatcher.n((AudioRendererEventListener.EventDispatcher) target,
                        (String) androidVersion2);
                return;
            case 7:
                BackgroundThreadStateHandler.a((BackgroundThreadStateHandler) target, (Transform) androidVersion2);
                return;
            case 8:
                // In this case the list is the target and the view is the argument, which is the
                // reverse of most cases here.
                DanmuLoader.addItemsToView((List) target, (IDanmakuView) androidVersion2);
                return;
            case 9:
                DanmuSettingDialog.scrollToSelected((TvRecyclerView) target, (Ref.IntRef) androidVersion2);
                return;
            case 10: {
                androidx.fragment.app.e0 operation = (androidx.fragment.app.e0) target;
                androidx.fragment.app.g transition = (androidx.fragment.app.g) androidVersion2;
                // Only the log message depends on this guard. operation.c runs either way.
                if (FragmentManager.isLoggingEnabled(2)) {
                    Log.v("FragmentManager", "Transition for operation " + operation + " has completed");
                }
                operation.c(transition);
                return;
            }
            case 11:
                VisibilityImpl.setVisibleRect((View) target, (Rect) androidVersion2);
                return;
            case 12:
                DownloadHelper.b((DownloadHelper) target, (IOException) androidVersion2);
                return;
            case 13:
                DownloadHelper.e((DownloadHelper) target, (DownloadHelper.Callback) androidVersion2);
                return;
            case 14: {
                String message = (String) target;
                Violation violation = (Violation) androidVersion2;
                // The violation is logged and then thrown, so this case always ends run with that
                // exception on the executing thread.
                Log.e("FragmentStrictMode", "Policy violation with PENALTY_DEATH in ".concat(message), violation);
                throw violation;
            }
            case 15:
                GlobalBridge.invokeCallback((JSFunction) target, (JSObject) androidVersion2);
                return;
            case 16:
                ((SessionManager) target).handleRequest((SessionRequest) androidVersion2);
                return;
            case 17:
                HomeActivity$registerNetworkCallback$1.runOnCapabilitiesChanged((HomeActivity) target, (NetworkCapabilities) androidVersion2);
                return;
            case 18: {
                // The target is cast to JobInfoSchedulerService but is only used through the
                // JobService API.
                JobService jobService = (JobInfoSchedulerService) target;
                JobParameters jobParameters = (JobParameters) androidVersion2;
                // Passing false to jobFinished tells the system the job does not need
                // rescheduling.
                jobService.jobFinished(jobParameters, false);
                return;
            }
            case 19:
                LivePlayActivity.applySelectedIndex((LivePlayActivity) target, (Ref.IntRef) androidVersion2);
                return;
            case 20:
                Media3CacheExportUtils.d((Media3CacheExportUtils.ExportCallback) target, (File) androidVersion2);
                return;
            case 21:
                Media3CacheExportUtils.e((Media3CacheExportUtils.ExportCallback) target, (Exception) androidVersion2);
                return;
            case 22:
                MediaBrowser.b((Consumer) target, (MediaBrowser.Listener) androidVersion2);
                return;
            case 23:
                MediaCodecRenderer.a((MediaCodecRenderer) target, (FormatHolder) androidVersion2);
                return;
            case 24:
                MediaMetricsListener.d((MediaMetricsListener) target, (TrackChangeEvent) androidVersion2);
                return;
            case 25:
                MediaMetricsListener.c((MediaMetricsListener) target, (NetworkEvent) androidVersion2);
                return;
            case 26:
                MediaMetricsListener.a((MediaMetricsListener) target, (PlaybackErrorEvent) androidVersion2);
                return;
            case 27:
                MediaMetricsListener.b((MediaMetricsListener) target, (PlaybackMetrics) androidVersion2);
                return;
            case 28:
                MediaMetricsListener.e((MediaMetricsListener) target, (PlaybackStateEvent) androidVersion2);
                return;
            default:
                MediaSessionService.b((MediaSessionService) target, (MediaNotification.Provider) androidVersion2);
                return;
        }
    }

    /**
     * This constructor always builds a type 11 task: view becomes the target and rect the
     * argument, so run calls setVisibleRect(view, rect).
     */
    public TaskRunnable2(FragmentTransitionImpl impl, View view, Rect rect) {
        this.type = 11;
        this.target = view;
        this.argument = rect;
    }
}
