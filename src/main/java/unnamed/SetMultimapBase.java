/*
 * Narrows a map-backed multimap to set values. entries, get and getAsSet return Sets, per-key
 * collections are wrapped as MultimapWrappedSet, and read-only views use
 * Collections.unmodifiableSet.
 */
package unnamed;

import java.util.Collection;
import java.util.Collections;
import java.util.Map;
import java.util.Set;

public abstract class SetMultimapBase extends MapBackedMultimap implements SetValuedMultimap {
   private static final long serialVersionUID = 7431625294878419160L;

   public SetMultimapBase(Map map) {
      super(map);
   }

   @Override
   public final Collection entries() {
      return (Set) super.entries();
   }

   @Override
   public final Collection get(Object key) {
      return (Set) super.get(key);
   }

   @Override
   public final Collection createCollection() {
      // Returns the shared Collections.EMPTY_SET rather than a new set.
      return Collections.EMPTY_SET;
   }

   @Override
   public final Collection unmodifiableCollection(Collection collection) {
      return Collections.unmodifiableSet((Set) collection);
   }

   @Override
   public final Collection wrapCollection(Object key, Collection collection) {
      return new MultimapWrappedSet(this, key, (Set) collection);
   }

   /**
    * Takes a String key and gives the same result as get.
    */
   public final Set getAsSet(String key) {
      return (Set) super.get(key);
   }
}
