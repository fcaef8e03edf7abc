/*
 * Keeps cache entries in access order and tracks their total size. trimToSize evicts the least
 * recently used entries into the owner's weak cache until the total fits the target. A size of -1
 * means unknown, and size() then rebuilds the total from every entry. safeSizeOf sets this marker
 * whenever reading an entry's size fails.
 */
package unnamed;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

public final class LruCache2 {
   public long maxSize;
   public final StrongMemoryCache owner;
   public final LinkedHashMap map;
   public long size;

   public LruCache2(StrongMemoryCache owner, long maxSize) {
      this.owner = owner;
      // Access order (true) puts the least recently used entry first in iteration, and that is the
      // entry trimToSize evicts.
      this.map = new LinkedHashMap(0, 0.75F, true);
      this.maxSize = maxSize;
      // A maximum of zero or less is rejected, after the fields have been set.
      if (maxSize <= 0L) {
         String message = "maxSize <= 0";
         BindingExceptionThrower.throwIllegalArgumentMessage(message);
         throw null;
      }
   }

   public final void entryRemoved(Object key, Object oldValue, CacheEntry newValue) {
      CacheKey cacheKey = (CacheKey) key;
      CacheEntry entry = (CacheEntry) oldValue;
      // The evicted entry is moved into the weak cache with its value, extras and size.
      this.owner.weakCache.set(cacheKey, entry.value, entry.extras, entry.size);
   }

   public final long safeSizeOf(Object key, Object value) {
      long entrySize;
      try {
         entrySize = ((CacheEntry) value).size;
         if (entrySize < 0L) {
            StringBuilder builder = new StringBuilder("sizeOf(");
            builder.append(key);
            builder.append(", ");
            builder.append(value);
            builder.append(") returned a negative value: ");
            builder.append(entrySize);
            String message = builder.toString();
            throw new IllegalStateException(message.toString());
         }
      } catch (Exception e) {
         // Marks the total as unknown so size() rebuilds it on the next call; the exception still
         // propagates to the caller.
         this.size = -1L;
         throw e;
      }

      return entrySize;
   }

   public final void trimToSize(long targetSize) {
      while(true) {
         if (this.size() <= targetSize) {
            return;
         }

         LinkedHashMap entries = this.map;
         // An empty map with a nonzero total means entry sizes changed while the entries were
         // held, and this is reported as an illegal state.
         if (entries.isEmpty()) {
            if (this.size() != 0L) {
               EventThrowerHelper.throwIllegalStateMessage("sizeOf() is returning inconsistent values");
               return;
            }

            return;
         }

         // Example: target 100 and total 130, with eldest entries of sizes 20 and 15. The first
         // eviction leaves 110, the second leaves 95, and the loop stops.
         Map.Entry eldest = (Map.Entry)CollectionUtilsKt.first((Iterable)entries.entrySet());
         Object key = eldest.getKey();
         Object value = eldest.getValue();
         entries.remove(key);
         this.size = this.size() - this.safeSizeOf(key, value);
         this.entryRemoved(key, value, null);
      }
   }

   public final long size() {
      // -1 means unknown: the total is rebuilt by summing every entry's size and then cached.
      if (this.size == -1L) {
         long total = 0L;

         for (Map.Entry entry : (Set<Map.Entry>) this.map.entrySet()) {
            total += this.safeSizeOf(entry.getKey(), entry.getValue());
         }

         this.size = total;
      }

      return this.size;
   }
}
