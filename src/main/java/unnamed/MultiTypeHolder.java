/*
 * Holds a numeric type tag and one untyped value, and each method casts that value to the one type
 * it needs. That can be a Dns for aliased host lookups, a QuickJsSpiderFactory for the JavaScript
 * key-value store, or an Application context for the component supplier. It can also be a
 * MediaQueueItem for Cast validation, an ImageLoader for memory-cache keys and lookups, a nested
 * HashMap of per-view floats, or a ComponentName for printing. Callers must pair each value with
 * the methods written for it. The tag itself is read only by the first constructor and by
 * toString.
 */
package unnamed;

import android.content.ComponentName;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;

import coil3.BitmapImage;
import coil3.EventListener;
import coil3.Image;
import coil3.ImageLoader;
import coil3.key.Keyer;
import coil3.memory.MemoryCache;
import coil3.request.CachePolicy;
import coil3.request.ImageRequest;
import coil3.request.ImageRequests_androidKt;
import coil3.request.ImageRequestsKt;
import coil3.request.Options;
import coil3.size.Dimension;
import coil3.size.Precision;
import coil3.size.Scale;
import coil3.size.Size;
import coil3.util.BitmapsKt;

import com.google.android.gms.cast.MediaInfo;
import com.google.android.gms.cast.MediaQueueItem;
import com.draradex.kotlin.engine.quickjs.JsLocalStore;

import dagger.hilt.android.internal.managers.ComponentSupplier;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import kotlin.NoWhenBranchMatchedException;
import kotlin.Pair;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.internal.Intrinsics;
import kotlin.reflect.KClass;

import kotlinx.coroutines.BuildersKt;

import okhttp3.Dns;

import org.json.JSONException;
import org.json.JSONObject;

public class MultiTypeHolder implements Dns, JsLocalStore, ComponentSupplier {
   public final int type;
   /**
    * Left null by the int-only constructor unless the type is 13, which creates a fresh HashMap
    * used by getFloatValue, or 19, which creates an empty Bundle.
    */
   public Object value;

   public MultiTypeHolder(int type) {
      this.type = type;
      switch (type) {
         case 13:
            this.value = new HashMap();
            return;
         case 19:
            this.value = new Bundle();
            return;
         default:
      }
   }

   public MultiTypeHolder(Dns dns) {
      this.type = 8;
      this.value = dns;
   }

   /**
    * Parses the JSON into a Cast MediaQueueItem; any JSONException from parsing propagates to the
    * caller.
    */
   public MultiTypeHolder(JSONObject json) throws JSONException {
      this.type = 20;
      MediaQueueItem item = new MediaQueueItem(json);
      this.value = item;
   }

   /**
    * Builds a queue item around the media with the builder's defaults, which validateMediaItem can
    * check later.
    */
   public MultiTypeHolder(MediaInfo info) {
      this.type = 20;
      MediaQueueItem item = new MediaQueueItem.Builder(info).build();
      this.value = item;
      if (info == null) {
         throw new IllegalArgumentException("media cannot be null.");
      }
   }

   public MultiTypeHolder(int type, Object value) {
      this.type = type;
      this.value = value;
   }

   /**
    * Type 7 supplies the application's singleton component: value is the Application, and each
    * call builds a new component over it (ApplicationComponentManager calls this once and keeps the
    * result).
    */
   @Override
   public Object get() {
      return new SettingsHolder(new StateOwner((Context) this.value));
   }

   @Override
   public List lookup(String hostname) throws UnknownHostException {
      // Aliases come from the shared HostAliases map; a missing or empty alias resolves the
      // hostname itself through the wrapped Dns.
      String alias = HostAliases.aliases.get(hostname);
      if (alias == null || alias.isEmpty()) return ((Dns) this.value).lookup(hostname);
      try {
         // An alias that is a literal IPv4 or IPv6 address is resolved directly
         if (alias.contains(":") || alias.matches("[0-9]+\\.[0-9]+\\.[0-9]+\\.[0-9]+")) {
            return Collections.singletonList(InetAddress.getByName(alias));
         }
         // A host-name alias is resolved through the wrapped Dns in place of the requested name.
         return ((Dns) this.value).lookup(alias);
      } catch (Throwable e) {
         // Any failure on the alias path, including UnknownHostException, falls back to the
         // original hostname; a failure there propagates to the caller.
         return ((Dns) this.value).lookup(hostname);
      }
   }

   @Override
   public void delete(String namespace) {
      try {
         // Blocks the calling thread until the DeleteAction coroutine completes; an interruption
         // while waiting is rethrown as IllegalStateException.
         BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, new DeleteAction((QuickJsSpiderFactory) this.value, namespace, null));
      } catch (InterruptedException e) {
         throw new IllegalStateException(e);
      }
   }

   /**
    * The checks run in order: media, start time, playback duration, then preload time. The first
    * failure throws IllegalArgumentException.
    */
   public MediaQueueItem validateMediaItem() {
      MediaQueueItem item = (MediaQueueItem) this.value;
      if (item.getMedia() != null) {
         if (Double.isNaN(item.getStartTime()) || !(item.getStartTime() < 0.0D)) {
            if (Double.isNaN(item.getPlaybackDuration())) {
               throw new IllegalArgumentException("playbackDuration cannot be NaN.");
            }

            // preloadTime must be a number of 0 or more, so 2.5 passes and -1.0 throws.
            if (!Double.isNaN(item.getPreloadTime()) && !(item.getPreloadTime() < 0.0D)) {
               return item;
            }

            throw new IllegalArgumentException("preloadTime cannot be negative or Nan.");
         }

         throw new IllegalArgumentException("startTime cannot be negative or NaN.");
      } else {
         throw new IllegalArgumentException("media cannot be null.");
      }
   }

   @Override
   public String get(String namespace, String key) {
      return ((QuickJsSpiderFactory) this.value).scope.getString(namespace, key);
   }

   @Override
   public void set(String namespace, String key) {
      ((QuickJsSpiderFactory) this.value).scope.saveValueAsync(key, namespace);
   }

   /**
    * Returns the cached entry for key only when the request may read the memory cache and the
    * entry fits this request; null means the image must be loaded again. The key normally comes
    * from mapData. Its coil#size extra, when present, requires an exact size match in place of the
    * size-and-precision comparison below.
    */
   public MemoryCache.Value getCachedResult(ImageRequest request, MemoryCache.Key key, Size size, Scale scale) {
      CachePolicy policy = request.getMemoryCachePolicy();
      Precision precision = request.getPrecision();
      if (policy.getReadEnabled()) {
         MemoryCache memoryCache = ((ImageLoader) this.value).getMemoryCache();
         MemoryCache.Value cached = null;
         // An image loader may have no memory cache, which counts as a miss.
         if (memoryCache != null) {
            cached = memoryCache.get(key);
         }

         if (cached != null) {
            Image image = cached.getImage();
            BitmapImage bitmapSource;
            if (image instanceof BitmapImage) {
               bitmapSource = (BitmapImage) image;
            } else {
               bitmapSource = null;
            }

            if (bitmapSource != null) {
               Bitmap.Config config = bitmapSource.getBitmap().getConfig();
               Bitmap.Config effectiveConfig = config;
               // A bitmap with no reported config is treated as ARGB_8888, which is not a hardware
               // config.
               if (config == null) {
                  effectiveConfig = Bitmap.Config.ARGB_8888;
               }

               // Hardware bitmaps are returned only to requests that allow them.
               if (BitmapsKt.isHardware(effectiveConfig) && !ImageRequests_androidKt.getAllowHardware(request)) {
                  return null;
               }
            }

            String cachedSize = (String) key.getExtras().get("coil#size");
            if (cachedSize != null) {
               // Transformed results are stored per size, so the size string must match exactly.
               if (!cachedSize.equals(size.toString())) {
                  return null;
               }
            } else {
               Object sampledExtra = cached.getExtras().get("coil#is_sampled");
               Boolean sampledValue;
               if (sampledExtra instanceof Boolean) {
                  sampledValue = (Boolean) sampledExtra;
               } else {
                  sampledValue = null;
               }

               boolean isSampled;
               if (sampledValue != null) {
                  isSampled = sampledValue;
               } else {
                  isSampled = false;
               }

               // The size is compared when the cached image was sampled, or when a specific size
               // was requested without INEXACT precision. An unsampled entry for an original-size
               // or INEXACT request is reused as is.
               if (isSampled || !Intrinsics.areEqual(size, Size.ORIGINAL) && precision != Precision.INEXACT) {
                  int width = image.getWidth();
                  int height = image.getHeight();
                  Size maxSize;
                  if (image instanceof BitmapImage) {
                     maxSize = ImageRequestsKt.getMaxBitmapSize(request);
                  } else {
                     maxSize = Size.ORIGINAL;
                  }

                  Dimension requestedWidth = size.getWidth();
                  // A non-pixel dimension counts as unbounded, Integer.MAX_VALUE, and the max
                  // bitmap size caps the requested size on each axis.
                  int requestedWidthPx = requestedWidth instanceof Dimension.Pixels ? ((Dimension.Pixels) requestedWidth).getPx() : Integer.MAX_VALUE;
                  Dimension maxWidth = maxSize.getWidth();
                  int targetWidth = Math.min(requestedWidthPx, maxWidth instanceof Dimension.Pixels ? ((Dimension.Pixels) maxWidth).getPx() : Integer.MAX_VALUE);
                  Dimension requestedHeight = size.getHeight();
                  int requestedHeightPx = requestedHeight instanceof Dimension.Pixels ? ((Dimension.Pixels) requestedHeight).getPx() : Integer.MAX_VALUE;
                  Dimension maxHeight = maxSize.getHeight();
                  int targetHeight = Math.min(requestedHeightPx, maxHeight instanceof Dimension.Pixels ? ((Dimension.Pixels) maxHeight).getPx() : Integer.MAX_VALUE);
                  double widthRatio = (double) targetWidth / width;
                  double heightRatio = (double) targetHeight / height;
                  // An unbounded axis forces FIT, which compares along the smaller ratio and
                  // therefore along the bounded axis when one exists.
                  if (targetWidth == Integer.MAX_VALUE || targetHeight == Integer.MAX_VALUE) {
                     scale = Scale.FIT;
                  }

                  int difference;
                  // FIT compares along the axis with the smaller target-to-cached ratio and FILL
                  // along the larger, leaving that ratio in widthRatio. Example: cached 200 x 100
                  // with target 100 x 100 under FIT gives ratios 0.5 and 1.0. The width axis is
                  // chosen, with difference 100 and ratio 0.5.
                  switch (scale) {
                     case FIT:
                        if (widthRatio < heightRatio) {
                           difference = Math.abs(targetWidth - width);
                           break;
                        } else {
                           difference = Math.abs(targetHeight - height);
                           widthRatio = heightRatio;
                           break;
                        }
                     case FILL:
                        if (widthRatio > heightRatio) {
                           difference = Math.abs(targetWidth - width);
                        } else {
                           difference = Math.abs(targetHeight - height);
                           widthRatio = heightRatio;
                        }
                        break;
                     default:
                        throw new NoWhenBranchMatchedException();
                  }

                  precisionCheck: {
                     // A difference of one pixel or less always matches. Otherwise EXACT needs a
                     // ratio of exactly 1.0, and INEXACT accepts a ratio of 1.0 or less, meaning
                     // the cached image is at least as large as the target. In the example, a
                     // sampled INEXACT request keeps the entry and EXACT returns null.
                     if (difference > 1) {
                        switch (precision) {
                           case EXACT:
                              if (widthRatio == 1.0D) {
                                 break precisionCheck;
                              }
                              break;
                           case INEXACT:
                              if (widthRatio <= 1.0D) {
                                 break precisionCheck;
                              }
                              break;
                           default:
                              throw new NoWhenBranchMatchedException();
                        }

                        return null;
                     }
                  }
               }
            }

            return cached;
         }
      }

      return null;
   }

   /**
    * Looks up the first float stored for this view and attribute name in the type-13 map of maps.
    * A missing view, a missing name, a null array or an empty array all give NaN.
    */
   public float getFloatValue(View view, String name) {
      HashMap values = (HashMap) this.value;
      if (values.containsKey(view)) {
         HashMap attributes = (HashMap) values.get(view);
         if (attributes != null && attributes.containsKey(name)) {
            float[] floats = (float[]) attributes.get(name);
            if (floats != null && floats.length > 0) {
               return floats[0];
            }
         }
      }

      return Float.NaN;
   }

   /**
    * Builds the memory-cache key for data, or returns null when caching is disabled or no keyer
    * produces a key.
    */
   public MemoryCache.Key mapData(ImageRequest request, Object data, Options options, EventListener listener) {
      CachePolicy policy = request.getMemoryCachePolicy();
      Map parameters = request.getMemoryCacheKeyExtras();
      if (policy == CachePolicy.DISABLED) {
         return null;
      } else {
         List keyers = ((ImageLoader) this.value).getComponents().getKeyers();
         int count = keyers.size();
         String candidate = null;
         int index = 0;

         String cacheKey;
         while (true) {
            cacheKey = candidate;
            if (index >= count) {
               break;
            }

            // Keyers are tried in registration order. The first whose class accepts data and
            // returns a non-null key wins, and a null key moves on to the next keyer.
            Pair entry = (Pair) keyers.get(index);
            Keyer formatter = (Keyer) entry.getFirst();
            if (((KClass) entry.getSecond()).isInstance(data)) {
               candidate = formatter.key(data, options);
               cacheKey = candidate;
               if (candidate != null) {
                  break;
               }
            }

            ++index;
         }

         if (cacheKey == null) {
            return null;
         } else {
            List transformations = ImageRequestsKt.getTransformations(request);
            MemoryCache.Key key;
            // Transformed requests add the target size as coil#size, the extra that
            // getCachedResult compares exactly; the request's own extras are copied rather than
            // changed.
            if (!transformations.isEmpty()) {
               LinkedHashMap extras = new LinkedHashMap(parameters);
               extras.put("coil#size", options.getSize().toString());
               key = new MemoryCache.Key(cacheKey, extras);
            } else {
               key = new MemoryCache.Key(cacheKey, parameters);
            }

            return key;
         }
      }
   }

   @Override
   public String toString() {
      switch (this.type) {
         // Only type 21 has its own form, printing the held ComponentName in short form; other
         // types use Object.toString.
         case 21:
            StringBuilder builder = new StringBuilder("ProviderMetadata{ componentName=");
            builder.append(((ComponentName) this.value).flattenToShortString());
            builder.append(" }");
            return builder.toString();
         default:
            return super.toString();
      }
   }
}
