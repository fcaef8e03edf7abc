/*
 * SortedMap view over a multimap's backing sorted map. comparator, firstKey and lastKey go
 * straight to the backing map. headMap, subMap and tailMap wrap the backing map's range view in a
 * new view tied to the same owner. Each view builds its key set once and caches it in keySetCache.
 */
package unnamed;

import java.util.Comparator;
import java.util.Set;
import java.util.SortedMap;
import java.util.SortedSet;

public class MultimapSortedMapView extends MultimapMapView implements SortedMap {
   public final MapBackedMultimap owner;
   public SortedSet keySetCache;

   public MultimapSortedMapView(MapBackedMultimap owner, SortedMap map) {
      super(owner, map);
      this.owner = owner;
   }

   /**
    * cachedKeySet builds through this method, so an override changes the key-set type that every
    * keySet call returns.
    */
   public SortedSet createKeySet() {
      return new MultimapSortedKeySet(this.owner, this.backingSortedMap());
   }

   /**
    * The first call builds and stores the set, and later calls return that same object. There is
    * no locking around the check and store.
    */
   public SortedSet cachedKeySet() {
      SortedSet cached = this.keySetCache;
      SortedSet result = cached;
      if (cached == null) {
         result = this.createKeySet();
         this.keySetCache = result;
      }

      return result;
   }

   @Override
   public final Comparator comparator() {
      return this.backingSortedMap().comparator();
   }

   public SortedMap backingSortedMap() {
      return (SortedMap) this.backingMap;
   }

   @Override
   public final Object firstKey() {
      return this.backingSortedMap().firstKey();
   }

   @Override
   public SortedMap headMap(Object toKey) {
      // Each range call makes a fresh view whose key-set cache starts empty. The view reads and
      // writes the backing map's live range.
      return new MultimapSortedMapView(this.owner, this.backingSortedMap().headMap(toKey));
   }

   @Override
   public Set keySet() {
      return this.cachedKeySet();
   }

   @Override
   public final Object lastKey() {
      return this.backingSortedMap().lastKey();
   }

   @Override
   public SortedMap subMap(Object fromKey, Object toKey) {
      return new MultimapSortedMapView(this.owner, this.backingSortedMap().subMap(fromKey, toKey));
   }

   @Override
   public SortedMap tailMap(Object fromKey) {
      return new MultimapSortedMapView(this.owner, this.backingSortedMap().tailMap(fromKey));
   }
}
