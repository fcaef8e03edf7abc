/*
 * Static view helpers: one sets scroll indicators directly, the other converts a view's root
 * window insets to a compat object.
 */
package unnamed;

import android.view.View;
import android.view.WindowInsets;

public abstract class WindowInsetsUtils {
   public static void setScrollIndicatorsCompat(View view, int indicators, int mask) {
      view.setScrollIndicators(indicators, mask);
   }

   public static WindowInsetsCompat getRootWindowInsetsCompat(View view) {
      WindowInsets rootWindowInsets = view.getRootWindowInsets();
      // Root insets are null while the view is not attached, and null is returned in that case.
      if (rootWindowInsets == null) {
         return null;
      } else {
         WindowInsetsCompat insets = WindowInsetsCompat.toWindowInsetsCompat(rootWindowInsets, null);
         WindowInsetsImpl impl = insets.impl;
         // The compat insets are linked to themselves and to the root view before being returned.
         impl.attachTo(insets);
         impl.attachView(view.getRootView());
         return insets;
      }
   }
}
