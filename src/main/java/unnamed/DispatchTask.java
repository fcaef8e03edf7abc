/*
 * Runs one of several deferred jobs chosen by kind, and each kind casts the three object slots
 * differently. Kinds 7 and 8 forward DRM errors and key-load events to a listener, using the
 * dispatcher's window index and media period id. Kind 10 hands a file, a string and a context to a
 * cache export helper. Kind 16 decodes the stored wallpaper file, optionally blurs it, and posts a
 * kind-17 task to the loader's handler. That task falls to the default branch, which clears the
 * loader's pending task, stores the bitmap and delivers it to the adapter.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;

import androidx.media3.exoplayer.drm.DrmSessionEventListener;
import androidx.media3.exoplayer.drm.KeyRequestInfo;

import com.draradex.kotlin.core.common.LOG;

import java.io.File;

import tv.danmaku.ijk.media.exo2.Media3CacheExportUtils;

public final class DispatchTask implements Runnable {
   /**
    * Selects the branch in run, and so fixes which types first, second and third must have.
    */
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

   @Override
   public final void run() {
      int kind = this.kind;
      switch (kind) {
         case 7: {
            DrmSessionEventListener.EventDispatcher dispatcher = (DrmSessionEventListener.EventDispatcher)this.first;
            ((DrmSessionEventListener)this.second).onDrmSessionManagerError(dispatcher.windowIndex, dispatcher.mediaPeriodId, (Exception)this.third);
            return;
         }
         case 8: {
            DrmSessionEventListener.EventDispatcher dispatcher = (DrmSessionEventListener.EventDispatcher)this.first;
            DrmSessionEventListener listener = (DrmSessionEventListener)this.second;
            listener.onDrmKeysLoaded(dispatcher.windowIndex, dispatcher.mediaPeriodId);
            // Both listener overloads are called, first without and then with the key request
            // info.
            listener.onDrmKeysLoaded(dispatcher.windowIndex, dispatcher.mediaPeriodId, (KeyRequestInfo)this.third);
            return;
         }
         case 10:
            Media3CacheExportUtils.a((File)this.first, (String)this.second, (Context)this.third);
            return;
         case 16: {
            WallpaperLoader loader = (WallpaperLoader)this.first;
            Context context = (Context)this.second;
            DispatchAdapter adapter = (DispatchAdapter)this.third;
            // Stays null when the file is missing, decoding fails or anything throws. The null is
            // still posted, so the adapter always receives a delivery.
            Bitmap bitmap = null;

            try {
               File file = new File(context.getFilesDir().getAbsolutePath() + "/wp");
               if (file.exists()) {
                  BitmapFactory.Options options = new BitmapFactory.Options();
                  // The first decode reads only the dimensions, so the sample size is chosen
                  // before any pixels are allocated.
                  options.inJustDecodeBounds = true;
                  BitmapFactory.decodeFile(file.getAbsolutePath(), options);
                  int outHeight = options.outHeight;
                  // sample down so the image is at most about 1280x720
                  int sampleSize = Math.max(Math.max((options.outWidth + 1279) / 1280, (outHeight + 719) / 720), 1);
                  // Example: a 4000x3000 file gives (4000+1279)/1280 = 4 and (3000+719)/720 = 5,
                  // so inSampleSize is 5. Any file of 1280x720 or smaller gives 1.
                  options.inJustDecodeBounds = false;
                  options.inSampleSize = sampleSize;
                  Bitmap decoded = BitmapFactory.decodeFile(file.getAbsolutePath(), options);
                  if (decoded != null && !decoded.isRecycled()) {
                     // Blurring stays on unless the preference is explicitly false.
                     if (PreferenceStore.get().getBoolean("wallpaper_blur", true)) {
                        Bitmap blurred = blur(decoded);
                        if (blurred != null && !blurred.isRecycled()) {
                           // The decoded bitmap is recycled only when blur returned a different
                           // bitmap, so the bitmap that is kept is never recycled.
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
         default: {
            WallpaperLoader loader = (WallpaperLoader)this.first;
            Bitmap wallpaper = (Bitmap)this.second;
            DispatchAdapter adapter = (DispatchAdapter)this.third;
            // Clears pendingTask before the bitmap is stored and handed to the adapter, which
            // marks this load as finished.
            loader.pendingTask = null;
            loader.bitmap = wallpaper;
            adapter.deliver(wallpaper);
            return;
         }
      }
   }

   /**
    * Half-width of the box window, so each average covers 13 pixels.
    */
   private static final int BLUR_RADIUS = 6;

   /**
    * Blurs the wallpaper: the bitmap is scaled down to a quarter, box-blurred three times in each
    * direction (close to a Gaussian blur) and scaled back up to its own size. The source is left
    * as it is; the caller recycles it.
    */
   private static Bitmap blur(Bitmap source) {
      // Blurring at a quarter size costs about a sixteenth of full size, and scaling back up
      // widens the blur. The max keeps very small bitmaps at least 1 pixel wide and high.
      int width = Math.max(source.getWidth() / 4, 1);
      int height = Math.max(source.getHeight() / 4, 1);
      Bitmap small = Bitmap.createScaledBitmap(source, width, height, true);
      int[] pixels = new int[width * height];
      small.getPixels(pixels, 0, width, 0, 0, width, height);
      // createScaledBitmap can return the source itself when the size does not change, so only a
      // separate copy is recycled here.
      if (small != source) {
         small.recycle();
      }
      int[] buffer = new int[pixels.length];
      // Each pass blurs rows from pixels into buffer, then columns from buffer back into pixels,
      // so the final result ends up in pixels.
      for (int pass = 0; pass < 3; pass++) {
         boxBlur(pixels, buffer, width, height, true);
         boxBlur(buffer, pixels, width, height, false);
      }
      Bitmap blurred = Bitmap.createBitmap(pixels, width, height, Bitmap.Config.ARGB_8888);
      Bitmap result = Bitmap.createScaledBitmap(blurred, source.getWidth(), source.getHeight(), true);
      if (result != blurred) {
         blurred.recycle();
      }
      return result;
   }

   /**
    * One box-blur pass along rows (horizontal) or columns over ARGB pixels; positions past the
    * edges repeat the edge pixel.
    */
   private static void boxBlur(int[] in, int[] out, int width, int height, boolean horizontal) {
      // lines is the number of rows or columns, length the number of pixels in each, and step the
      // index distance to the next pixel: 1 along a row, width down a column.
      int lines = horizontal ? height : width;
      int length = horizontal ? width : height;
      int step = horizontal ? 1 : width;
      int window = BLUR_RADIUS * 2 + 1;
      for (int line = 0; line < lines; line++) {
         int start = horizontal ? line * width : line;
         int a = 0;
         int r = 0;
         int g = 0;
         int b = 0;
         // Fills the running sums with the window centred on position 0. Indices below 0 clamp to
         // the first pixel, so that pixel counts BLUR_RADIUS+1 times.
         for (int i = -BLUR_RADIUS; i <= BLUR_RADIUS; i++) {
            int pixel = in[start + Math.min(Math.max(i, 0), length - 1) * step];
            // The unsigned shift keeps alpha positive; a signed shift would make alpha values
            // above 127 negative.
            a += pixel >>> 24;
            r += (pixel >> 16) & 0xFF;
            g += (pixel >> 8) & 0xFF;
            b += pixel & 0xFF;
         }
         for (int i = 0; i < length; i++) {
            // Writes the window average for each channel, then slides the window by adding the
            // pixel at i+7 and dropping the one at i-6, both clamped to the line. Example: a red
            // sum of 1300 gives 1300/13 = 100.
            out[start + i * step] = ((a / window) << 24) | ((r / window) << 16) | ((g / window) << 8) | (b / window);
            int added = in[start + Math.min(i + BLUR_RADIUS + 1, length - 1) * step];
            int removed = in[start + Math.max(i - BLUR_RADIUS, 0) * step];
            a += (added >>> 24) - (removed >>> 24);
            r += ((added >> 16) & 0xFF) - ((removed >> 16) & 0xFF);
            g += ((added >> 8) & 0xFF) - ((removed >> 8) & 0xFF);
            b += (added & 0xFF) - (removed & 0xFF);
         }
      }
   }
}
