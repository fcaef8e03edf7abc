/*
 * A read-only Map.Entry pairing a key with a gf1 value, which also carries prev and next links and
 * a pinned flag. setValue always throws UnsupportedOperationException.
 */
package unnamed;

import java.util.Map;

public final class KeyValueEntry implements Map.Entry, ScopeBase {
   public final Object key;
   public final gf1 value;
   public boolean pinned;
   public KeyValueEntry prev;
   public KeyValueEntry next;

   public KeyValueEntry(df1 key, gf1 value) {
      this.key = key;
      this.value = value;
   }

   @Override
   public final Object setValue(Object newValue) {
      throw new UnsupportedOperationException("Operation is not supported for read-only collection");
   }

   /**
    * Keys are compared with e91.k but values by reference. hashCode treats a null key as 0 and
    * calls hashCode on the value.
    */
   @Override
   public final boolean equals(Object other) {
      if (this == other) {
         return true;
      } else if (!(other instanceof KeyValueEntry)) {
         return false;
      } else {
         KeyValueEntry entry = (KeyValueEntry)other;
         if (e91.k(this.key, entry.key)) {
            return this.value == entry.value;
         } else {
            return false;
         }
      }
   }

   @Override
   public final int hashCode() {
      return (this.key != null ? this.key.hashCode() : 0) * 31 + this.value.hashCode();
   }

   @Override
   public final Object getKey() {
      return this.key;
   }

   @Override
   public final Object getValue() {
      return this.value;
   }

   @Override
   public final String toString() {
      return "Entry(key=" + this.key + ", value=" + this.value + ")";
   }
}
