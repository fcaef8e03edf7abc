/*
 * Singleton that sets a render node's render effect to null; the spec argument is not read.
 */
package unnamed;

import android.graphics.RenderNode;

public final class RenderEffectClearer {
   public static final RenderEffectClearer INSTANCE = new RenderEffectClearer();

   public final void clearRenderEffect(RenderNode node, RenderEffectSpec spec) {
      node.setRenderEffect(null);
   }
}
