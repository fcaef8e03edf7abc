/*
 * Singleton that forwards to RenderNode.discardDisplayList, which frees the node's recorded
 * drawing commands.
 */
package unnamed;

import android.view.RenderNode;

public final class RenderNodeHelper {
    public static final RenderNodeHelper INSTANCE = new RenderNodeHelper();

    public final void discardDisplayList(RenderNode node) {
        node.discardDisplayList();
    }

}
