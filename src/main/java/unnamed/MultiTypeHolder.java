package unnamed;

import android.content.ClipDescription;
import android.content.ComponentName;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.media.MediaMetadataCompat;
import android.view.GestureDetector;
import android.view.View;
import android.widget.TextView;

import androidx.compose.ui.platform.AndroidComposeView;
import androidx.core.widget.NestedScrollView;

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

import java.io.IOException;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;

import kotlin.NoWhenBranchMatchedException;
import kotlin.Pair;
import kotlin.collections.CollectionsKt;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.reflect.KClass;
import kotlin.text.StringsKt;

import kotlinx.coroutines.BuildersKt;

import okhttp3.Dns;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One class serving many roles. The type decides what value holds, and each method casts value to
 * the class its role expects. Calling a method meant for a different type throws
 * ClassCastException.
 */
public class MultiTypeHolder implements FlingHandler, Dns, JsLocalStore, ValueTransformer, Resolver, Applicable, DataProvider {
   public final int type;
   public Object value;

   /**
    * Types without a case here leave value null.
    */
   public MultiTypeHolder(int type) {
      this.type = type;
      switch (type) {
         case 13:
            this.value = new HashMap();
            return;
         case 14:
            this.value = new LruCache(0);
            new HashMap(0, 0.75F);
            new LinkedHashSet();
            return;
         case 19:
            this.value = new Bundle();
            return;
         case 25:
            // The item list starts with room for 16 items.
            ItemList items = new ItemList(new Item[16]);
            this.value = items;
            return;
         case 27:
            this.value = new LongMap((Object) null);
            return;
         default:
      }
   }

   public MultiTypeHolder(Context context, FeatureHighlightTapListener listener) {
      this.type = 6;
      this.value = new GestureDetector(context, listener, null);
   }

   public MultiTypeHolder(ImageLoader runner, Snapshot snapshot) {
      this.type = 22;
      this.value = runner;
   }

   public MultiTypeHolder(Dns dns) {
      this.type = 8;
      this.value = dns;
   }

   public MultiTypeHolder(JSONObject json) throws JSONException {
      this.type = 20;
      MediaQueueItem item = new MediaQueueItem(json);
      this.value = item;
   }

   public MultiTypeHolder(MediaInfo info) {
      this.type = 20;
      MediaQueueItem item = new MediaQueueItem.Builder(info).build();
      this.value = item;
      // A null media is rejected with "media cannot be null."
      if (info == null) {
         throw new IllegalArgumentException("media cannot be null.");
      }
   }

   public MultiTypeHolder(MediaMetadataCompat metadata) {
      this.type = 19;
      // Copies the metadata's bundle, so later puts leave the source metadata unchanged.
      Bundle bundle = new Bundle(metadata.getBundle());
      this.value = bundle;
      EventBuilder.checkBundle(bundle);
   }

   public MultiTypeHolder(TextView view) {
      this.type = 0;
      this.value = new TextViewDelegate(view);
   }

   public MultiTypeHolder(Uri contentUri, ClipDescription description, Uri linkUri) {
      this.type = 9;
      // API 25 and later use ClipBuilder. Earlier releases use EventBuilder.
      if (Build.VERSION.SDK_INT >= 25) {
         ClipBuilder builder = new ClipBuilder(contentUri, description, linkUri);
         this.value = builder;
      } else {
         EventBuilder builder = new EventBuilder(contentUri, description, 16, linkUri);
         this.value = builder;
      }

   }

   public MultiTypeHolder(int type, Object value) {
      this.type = type;
      this.value = value;
   }

   @Override
   public Object collectWith(Function2 function, CoroutineContinuation continuation) {
      return ((DataProvider) this.value).collectWith(new FunctionWrapper(function, null), continuation);
   }

   @Override
   public Result apply() {
      return (Result) this.value;
   }

   @Override
   public Object transform(Object first, Object second) {
      Transform transform = (Transform) this.value;
      return transform.apply(second);
   }

   @Override
   public boolean fling(float velocity) {
      // Zero velocity is not a fling: it returns false and leaves any running fling alone.
      // Otherwise the running fling stops first, and the new one uses the velocity truncated to an
      // int.
      if (velocity == 0.0F) {
         return false;
      } else {
         this.stopFling();
         ((NestedScrollView) this.value).fling((int) velocity);
         return true;
      }
   }

   @Override
   public float getScrollFactor() {
      NestedScrollView view = (NestedScrollView) this.value;
      // Returns the view's vertical scroll factor with its sign reversed.
      return -view.getVerticalScrollFactorCompat();
   }

   @Override
   public void delete(String namespace) {
      // Blocks the calling thread until the delete completes.
      try {
         BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, new DeleteAction((QuickJsSpiderFactory) this.value, namespace, null));
      } catch (InterruptedException e) {
         throw new IllegalStateException(e);
      }
   }

   @Override
   public void stopFling() {
      ((NestedScrollView) this.value).g.abortAnimation();
   }

   /**
    * Writes key=value pairs joined by the encoder's separator, with none at either end. For
    * example, a=1 and b=2 with "&" give a=1&b=2. An empty iterator writes nothing.
    */
   public void appendEntries(StringBuilder builder, Iterator iterator) throws IOException {
      FormEncoder encoder = (FormEncoder) this.value;
      if (iterator.hasNext()) {
         Map.Entry entry = (Map.Entry) iterator.next();
         StringBuilder result = builder.append(FormEncoder.encode(entry.getKey()));
         result.append("=");
         result.append(FormEncoder.encode(entry.getValue()));

         while (iterator.hasNext()) {
            result.append(encoder.separator);
            entry = (Map.Entry) iterator.next();
            StringBuilder next = result.append(FormEncoder.encode(entry.getKey()));
            next.append("=");
            next.append(FormEncoder.encode(entry.getValue()));
         }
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
   public DataFlow getData() {
      return ((DataProvider) this.value).getData();
   }

   /**
    * Every item is dispatched, even after one returns true. The result is true if any item
    * dispatched. An empty list gives false.
    */
   public boolean dispatchEvent(LongMap changes, Environment environment, Snapshot snapshot, boolean isInBounds) {
      ItemList items = (ItemList) this.value;
      int size = items.size;
      if (size > 0) {
         Object[] array = items.items;
         int index = 0;
         boolean dispatched = false;

         while (true) {
            if (((Item) array[index]).dispatch(changes, environment, snapshot, isInBounds) || dispatched) {
               dispatched = true;
            } else {
               dispatched = false;
            }

            ++index;
            if (index >= size) {
               return dispatched;
            }
         }
      } else {
         return false;
      }
   }

   public void removeFinished(Snapshot snapshot) {
      ItemList items = (ItemList) this.value;
      // Walks backwards so that removeAt never shifts an item that has not been visited yet. Items
      // whose status code is 0 are removed.
      int index = items.size - 1;

      while (-1 < index) {
         if (((Item) items.items[index]).status.code == 0) {
            items.removeAt(index);
         }

         --index;
      }

   }

   @Override
   public void set(String namespace, String key) {
      ((QuickJsSpiderFactory) this.value).scope.saveValueAsync(key, namespace);
   }

   /**
    * Returns the cached entry only if memory reads are enabled and the entry suits this request.
    * Otherwise it returns null, so the image is loaded again.
    */
   public MemoryCache.Value getCachedResult(ImageRequest request, MemoryCache.Key key, Size size, Scale scale) {
      CachePolicy policy = request.getMemoryCachePolicy();
      Precision precision = request.getPrecision();
      if (policy.getReadEnabled()) {
         MemoryCache memoryCache = ((ImageLoader) this.value).getMemoryCache();
         MemoryCache.Value cached = null;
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
               // A bitmap with no config is treated as ARGB_8888.
               if (config == null) {
                  effectiveConfig = Bitmap.Config.ARGB_8888;
               }

               // A hardware bitmap is refused when the request does not allow hardware bitmaps.
               if (BitmapsKt.isHardware(effectiveConfig) && !ImageRequests_androidKt.getAllowHardware(request)) {
                  return null;
               }
            }

            // Keys that carry a size, which mapData adds for transformed requests, must match the
            // requested size exactly.
            String cachedSize = (String) key.getExtras().get("coil#size");
            if (cachedSize != null) {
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

               // An unsampled entry is reused as it is for an original-size request or an inexact
               // one. Any other case compares dimensions.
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
                  // A dimension that is not in pixels counts as unbounded (Integer.MAX_VALUE).
                  // Each target side is the smaller of the requested size and the maximum size.
                  int requestedWidthPx = requestedWidth instanceof Dimension.Pixels ? ((Dimension.Pixels) requestedWidth).getPx() : Integer.MAX_VALUE;
                  Dimension maxWidth = maxSize.getWidth();
                  int targetWidth = Math.min(requestedWidthPx, maxWidth instanceof Dimension.Pixels ? ((Dimension.Pixels) maxWidth).getPx() : Integer.MAX_VALUE);
                  Dimension requestedHeight = size.getHeight();
                  int requestedHeightPx = requestedHeight instanceof Dimension.Pixels ? ((Dimension.Pixels) requestedHeight).getPx() : Integer.MAX_VALUE;
                  Dimension maxHeight = maxSize.getHeight();
                  int targetHeight = Math.min(requestedHeightPx, maxHeight instanceof Dimension.Pixels ? ((Dimension.Pixels) maxHeight).getPx() : Integer.MAX_VALUE);
                  double widthRatio = (double) targetWidth / width;
                  double heightRatio = (double) targetHeight / height;
                  // An unbounded side forces FIT, because FILL would follow the huge ratio.
                  if (targetWidth == Integer.MAX_VALUE || targetHeight == Integer.MAX_VALUE) {
                     scale = Scale.FIT;
                  }

                  int difference;
                  switch (scale) {
                     case FIT:
                        // FIT takes the smaller ratio and FILL the larger, and widthRatio ends up
                        // holding the chosen one. Example: a 200x100 image with a 100x100 target
                        // gives ratios 0.5 and 1.0. FIT picks 0.5, and the difference is 100.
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
                     // A difference of at most one pixel is always accepted. Beyond that, EXACT
                     // needs a ratio of exactly 1. INEXACT accepts any cached image at least as
                     // large as the target (ratio 1 or less).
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

   public float getFloatValue(View view, String name) {
      HashMap values = (HashMap) this.value;
      // Returns NaN when the view, the name or any values are missing. Only the first float is
      // returned.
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

   public MemoryCache.Key mapData(ImageRequest request, Object data, Options options, EventListener listener) {
      CachePolicy policy = request.getMemoryCachePolicy();
      Map parameters = request.getMemoryCacheKeyExtras();
      // A DISABLED policy produces no key.
      if (policy == CachePolicy.DISABLED) {
         return null;
      } else {
         List keyers = ((ImageLoader) this.value).getComponents().getKeyers();
         int count = keyers.size();
         String candidate = null;
         int index = 0;

         String cacheKey;
         // The first mapper that accepts the data's class and returns a non-null key wins, so list
         // order sets priority. If none does, the result is null.
         while (true) {
            cacheKey = candidate;
            if (index >= count) {
               break;
            }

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
            // With transformations, the size is added to a copy of the parameters, so results at
            // different sizes get distinct keys.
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
   public List lookup(String hostname) throws UnknownHostException {
      // A non-empty alias replaces the hostname. A missing or empty alias looks up the hostname
      // itself.
      Map aliases = HostAliases.aliases;
      String alias = (String) aliases.get(hostname);
      if (alias != null && !alias.isEmpty()) {
         try {
            // An alias that is a literal IPv4 or IPv6 address is resolved directly
            boolean isAddress;
            if (alias.contains(".")) {
               List parts = StringsKt.split(alias, new char[]{'.'}, false, 0);
               if (parts.size() == 4) {
                  isAddress = true;
                  Iterator iterator = parts.iterator();
                  while (iterator.hasNext()) {
                     if (StringsKt.toIntOrNull((String) iterator.next()) == null) {
                        isAddress = false;
                        break;
                     }
                  }
               } else {
                  isAddress = false;
               }
            } else {
               isAddress = alias.contains(":");
            }

            if (isAddress) {
               return CollectionsKt.listOf(InetAddress.getByName(alias));
            } else {
               return ((Dns) this.value).lookup(alias);
            }
         } catch (Throwable e) {
            // Any failure, including one from the alias lookup, retries with the original
            // hostname.
            return ((Dns) this.value).lookup(hostname);
         }
      } else {
         return ((Dns) this.value).lookup(hostname);
      }
   }

   /**
    * Builds one entry per item, reusing cached positions for keys that were pinned before. The
    * cache is then updated so that it holds only items pinned in this batch.
    */
   public Snapshot copyWithDensity(LayoutBatch batch, AndroidComposeView view) {
      LongMap cache = (LongMap) this.value;
      List items = (List) batch.items;
      LongMap entries = new LongMap(items.size());
      int count = items.size();

      for (int index = 0; index < count; ++index) {
         PositionedItem item = (PositionedItem) items.get(index);
         long key = item.key;
         CachedPosition cached = (CachedPosition) cache.get(key);
         long start;
         long extent;
         boolean pinned;
         if (cached == null) {
            start = item.start;
            extent = item.extent;
            pinned = false;
         } else {
            start = cached.start;
            pinned = cached.pinned;
            extent = view.E(cached.end);
         }

         long entryKey = item.key;
         entries.put(entryKey, new LayoutEntry(entryKey, item.start, item.extent, item.pinned, item.lane, start, extent, pinned, item.visualOffset, item.keyType, item.gap, item.priority));
         boolean itemPinned = item.pinned;
         if (itemPinned) {
            cache.put(key, new CachedPosition(item.start, item.end, itemPinned));
         } else {
            cache.remove(key);
         }
      }

      return new Snapshot(entries, batch, 21);
   }

   public void putString(String key, String text) {
      KeyTypes keyTypes = MediaMetadataCompat.g;
      // Keys registered with a type other than 1 cannot take a String. Unregistered keys are
      // accepted.
      if (keyTypes.containsKey(key) && ((Integer) keyTypes.get(key)) != 1) {
         throw new IllegalArgumentException("The " + key + " key cannot be used to put a String");
      } else {
         ((Bundle) this.value).putCharSequence(key, text);
      }
   }

   public void pruneUnused() {
      ItemList items = (ItemList) this.value;
      int index = 0;

      // The index only advances when an item is kept, because removeAt moves the next item into
      // the current slot. Kept items are refreshed; the others are disposed before removal.
      while (index < items.size) {
         Item item = (Item) items.items[index];
         if (!item.config.retained) {
            item.dispose();
            items.removeAt(index);
            continue;
         }

         index++;
         item.refresh();
      }

   }

   @Override
   public String toString() {
      switch (this.type) {
         case 14: {
            String result;
            synchronized ((LruCache) this.value) {
               // Prints fixed counts, so the hit rate always shows 0%.
               int total = 0 + 0;
               result = "LruCache[maxSize=16,hits=0,misses=0,hitRate=" + (total != 0 ? 0 * 100 / total : 0) + "%]";
            }

            return result;
         }
         case 21:
            StringBuilder builder = new StringBuilder("ProviderMetadata{ componentName=");
            // Type 21 holds a ComponentName, printed in short form.
            builder.append(((ComponentName) this.value).flattenToShortString());
            builder.append(" }");
            return builder.toString();
         default:
            return super.toString();
      }
   }
}
