package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.AudioTrack;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;

import androidx.media3.common.Format;
import androidx.media3.common.MediaItem;
import androidx.media3.common.Timeline;
import androidx.media3.common.util.ListenerSet;
import androidx.media3.common.util.Util;
import androidx.media3.exoplayer.DecoderReuseEvaluation;
import androidx.media3.exoplayer.audio.AudioRendererEventListener;
import androidx.media3.exoplayer.audio.AudioTrackAudioOutput;
import androidx.media3.exoplayer.drm.DrmSessionEventListener;
import androidx.media3.exoplayer.drm.KeyRequestInfo;
import androidx.media3.exoplayer.source.MediaSource;
import androidx.media3.exoplayer.source.ads.ServerSideAdInsertionMediaSource;
import androidx.media3.exoplayer.source.preload.BasePreloadManager;
import androidx.media3.exoplayer.video.VideoRendererEventListener;

import com.draradex.kotlin.core.common.LOG;
import com.draradex.kotlin.engine.quickjs.QuickJsEngine;

import java.io.File;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.logging.Logger;

import tv.danmaku.ijk.media.exo2.Media3CacheExportUtils;

/**
 * One Runnable for many deferred calls; kind selects the branch and how first, second and third
 * are cast, so they must match or run throws ClassCastException.
 */
public final class DispatchTask implements Runnable {
   public final int kind;
   public final Object first;
   public final Object second;
   public final Object third;

   public DispatchTask(Object first, Object second, int kind, Object third) {
      this.kind = kind;
      this.first = first;
      this.second = second;
      this.third = third;
   }

   /**
    * Always kind 4; the callback argument is not stored.
    */
   public DispatchTask(EventScheduler scheduler, TransportFactory transport, EventThrowerHelper callback, TransportEvent event) {
      this.kind = 4;
      this.first = scheduler;
      this.second = transport;
      this.third = event;
   }

   @Override
   public final void run() {
      int kind = this.kind;
      switch (kind) {
         case 0: {
            DecoderReuseEvaluation evaluation = (DecoderReuseEvaluation)this.third;
            AudioRendererEventListener.EventDispatcher dispatcher = (AudioRendererEventListener.EventDispatcher)this.first;
            Format format = (Format)this.second;
            AudioRendererEventListener.EventDispatcher.i(dispatcher, format, evaluation);
            return;
         }
         case 1: {
            Handler handler = (Handler)this.second;
            ListenerSet listeners = (ListenerSet)this.third;
            AudioTrack audioTrack = (AudioTrack)this.first;
            AudioTrackAudioOutput.a(audioTrack, handler, listeners);
            return;
         }
         case 2: {
            MediaItem mediaItem = (MediaItem)this.second;
            MediaSource mediaSource = (MediaSource)this.third;
            BasePreloadManager manager = (BasePreloadManager)this.first;
            BasePreloadManager.e(manager, mediaItem, mediaSource);
            return;
         }
         case 3: {
            PreloadResult result = (PreloadResult)this.third;
            MediaItem mediaItem = (MediaItem)this.second;
            BasePreloadManager manager = (BasePreloadManager)this.first;
            BasePreloadManager.c(manager, mediaItem, result);
            return;
         }
         // Failures here are logged and not passed on to the caller.
         case 4: {
            EventScheduler scheduler = (EventScheduler)this.first;
            TransportFactory transport = (TransportFactory)this.second;
            TransportEvent event = (TransportEvent)this.third;
            String backendName = transport.backendName;
            Logger logger = EventScheduler.LOGGER;
            try {
               TransportBackend backend = scheduler.backendRegistry.get(backendName);
               if (backend == null) {
                  StringBuilder builder = new StringBuilder("Transport backend '");
                  builder.append(backendName);
                  builder.append("' is not registered");
                  String message = builder.toString();
                  logger.warning(message);
                  // created but not thrown
                  new IllegalArgumentException(message);
               } else {
                  TransportEvent decorated = ((CctConfig)backend).decorate(event);
                  // The decorated event is scheduled inside the guard's critical section.
                  scheduler.guard.runCriticalSection(new ScheduledEventTask(scheduler, transport, 0, decorated));
               }
            } catch (Exception e) {
               StringBuilder builder = new StringBuilder("Error scheduling event ");
               builder.append(e.getMessage());
               logger.warning(builder.toString());
            }

            return;
         }
         case 5: {
            ViewGroup container = (ViewGroup)this.first;
            View view = (View)this.second;
            androidx.fragment.app.c effect = (androidx.fragment.app.c)this.third;
            // The view transition is ended before the effect is reported complete.
            container.endViewTransition(view);
            effect.c.a.c(effect);
            return;
         }
         case 6: {
            androidx.fragment.app.e0 firstOperation = (androidx.fragment.app.e0)this.first;
            androidx.fragment.app.e0 lastOperation = (androidx.fragment.app.e0)this.second;
            androidx.fragment.app.g transitionInfo = (androidx.fragment.app.g)this.third;
            androidx.fragment.app.n firstFragment = firstOperation.c;
            androidx.fragment.app.n lastFragment = lastOperation.c;
            boolean useLastFragment = transitionInfo.o;
            TransitionImpl platformImpl = TransitionImpls.PLATFORM;
            if (useLastFragment) {
               lastFragment.getEnterTransitionCallback();
            } else {
               firstFragment.getEnterTransitionCallback();
            }

            return;
         }
         case 7: {
            DrmSessionEventListener.EventDispatcher dispatcher = (DrmSessionEventListener.EventDispatcher)this.first;
            ((DrmSessionEventListener)this.second).onDrmSessionManagerError(dispatcher.windowIndex, dispatcher.mediaPeriodId, (Exception)this.third);
            return;
         }
         case 8: {
            DrmSessionEventListener.EventDispatcher dispatcher = (DrmSessionEventListener.EventDispatcher)this.first;
            DrmSessionEventListener listener = (DrmSessionEventListener)this.second;
            listener.onDrmKeysLoaded(dispatcher.windowIndex, dispatcher.mediaPeriodId);
            listener.onDrmKeysLoaded(dispatcher.windowIndex, dispatcher.mediaPeriodId, (KeyRequestInfo)this.third);
            return;
         }
         case 9: {
            FontConfig config = (FontConfig)this.first;
            FocusUtils loaderCallback = (FocusUtils)this.second;
            ThreadPoolExecutor executor = (ThreadPoolExecutor)this.third;

            // Any failure, including a missing font provider, is reported to the callback and
            // shuts the executor down.
            try {
               TrackingState state = ContextUtils.findProvider(config.context);
               if (state == null) {
                  throw new RuntimeException("EmojiCompat font provider not available on this device.");
               }

               FontRequestLoader loader = (FontRequestLoader)state.loader;
               // The executor is assigned under the loader's lock.
               synchronized (loader.lock) {
                  loader.executor = executor;
               }

               state.loader.load(new FontLoadCallback(loaderCallback, executor));
            } catch (Throwable e) {
               loaderCallback.onFailed(e);
               executor.shutdown();
            }

            return;
         }
         case 10:
            Media3CacheExportUtils.a((File)this.first, (String)this.second, (Context)this.third);
            return;
         case 11:
            QuickJsEngine.runInitSpider((QuickJsEngine.SpiderHandle)this.first, (QuickJsEngine)this.second, (String)this.third);
            return;
         case 12: {
            com.google.common.collect.h adPlaybackStates = (com.google.common.collect.h)this.second;
            Timeline timeline = (Timeline)this.third;
            ServerSideAdInsertionMediaSource.a((ServerSideAdInsertionMediaSource)this.first, adPlaybackStates, timeline);
            return;
         }
         case 13:
            Util.c((FutureResult)this.first, (ResultCallback)this.second, (CallbackHolder)this.third);
            return;
         case 14:
            Util.a((ResultCallback)this.first, (Runnable)this.second, this.third);
            return;
         case 15: {
            DecoderReuseEvaluation evaluation = (DecoderReuseEvaluation)this.third;
            VideoRendererEventListener.EventDispatcher dispatcher = (VideoRendererEventListener.EventDispatcher)this.first;
            Format format = (Format)this.second;
            VideoRendererEventListener.EventDispatcher.h(dispatcher, format, evaluation);
            return;
         }
         // Decodes the saved wallpaper off the main thread, optionally blurs it, then posts the
         // result back as kind 17.
         case 16: {
            WallpaperLoader loader = (WallpaperLoader)this.first;
            Context context = (Context)this.second;
            DispatchAdapter adapter = (DispatchAdapter)this.third;
            Bitmap bitmap = null;

            try {
               File file = new File(context.getFilesDir().getAbsolutePath() + "/wp");
               if (file.exists()) {
                  BitmapFactory.Options options = new BitmapFactory.Options();
                  // The first pass reads only the dimensions, allocating no pixels.
                  options.inJustDecodeBounds = true;
                  BitmapFactory.decodeFile(file.getAbsolutePath(), options);
                  int outHeight = options.outHeight;
                  // sample down so the image is at most about 1280x720
                  int sampleSize = Math.max(Math.max((options.outWidth + 1279) / 1280, (outHeight + 719) / 720), 1);
                  options.inJustDecodeBounds = false;
                  options.inSampleSize = sampleSize;
                  Bitmap decoded = BitmapFactory.decodeFile(file.getAbsolutePath(), options);
                  if (decoded != null && !decoded.isRecycled()) {
                     // Blur is on unless the setting is explicitly false.
                     if (PreferenceStore.get().getBoolean("wallpaper_blur", true)) {
                        Bitmap blurred = SharedUtils.blur(decoded);
                        if (blurred != null && !blurred.isRecycled()) {
                           // The unblurred bitmap is recycled only when blur returned a different
                           // one.
                           if (blurred != decoded && !decoded.isRecycled()) {
                              decoded.recycle();
                           }

                           bitmap = blurred;
                        } else {
                           bitmap = decoded;
                        }
                     } else {
                        bitmap = decoded;
                     }
                  }
               }
            } catch (Throwable e) {
               LOG.e(e);
            }

            ((Handler)loader.handler).post(new DispatchTask(loader, bitmap, 17, adapter));
            return;
         }
         // Reached by kind 17 and any other unlisted kind; clears the pending task and applies the
         // bitmap, which may be null.
         default: {
            WallpaperLoader loader = (WallpaperLoader)this.first;
            Bitmap wallpaper = (Bitmap)this.second;
            DispatchAdapter adapter = (DispatchAdapter)this.third;
            loader.pendingTask = null;
            loader.wallpaper = wallpaper;
            adapter.setBackgroundBitmap(wallpaper);
            return;
         }
      }
   }
}
