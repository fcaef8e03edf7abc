/*
 * Holds a one-entry lookup table, built once at class load, that maps binding id 0 to the name
 * "_all".
 */
package unnamed;

import android.util.SparseArray;

public abstract class BindingNames {
   public static final SparseArray KEYS;

   static {
      SparseArray sparseArray = new SparseArray(1);
      KEYS = sparseArray;
      sparseArray.put(0, "_all");
   }
}
