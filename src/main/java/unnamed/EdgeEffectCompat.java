/*
 * Forwards a pull and its touch displacement straight to the platform EdgeEffect.
 */
package unnamed;

import android.widget.EdgeEffect;

public abstract class EdgeEffectCompat {
   public static void onPull(EdgeEffect effect, float deltaDistance, float displacement) {
      effect.onPull(deltaDistance, displacement);
   }
}
