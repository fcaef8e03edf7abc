/*
 * Keyframe track whose apply step leaves the view unchanged for every value.
 */
package unnamed;

import android.view.View;

public final class AlphaNoOpProperty extends KeyframeTrack {
   @Override
   public void apply(View view, float value) {
   }
}
