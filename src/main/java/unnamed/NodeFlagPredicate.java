/*
 * Shared predicate over view holder hosts: it returns true only when the host has node info and
 * that info is enabled, and false when the info is missing.
 */
package unnamed;

import kotlin.jvm.functions.Function1;

public final class NodeFlagPredicate extends LambdaBase implements Function1 {
    public final static NodeFlagPredicate INSTANCE = new NodeFlagPredicate(1);

    @Override
    public final Object invoke(Object obj) {
        ViewHolderHost viewHolderHost = (ViewHolderHost) obj;
        NodeInfo nodeInfo = viewHolderHost.getNodeInfo();
        if (nodeInfo == null || !nodeInfo.enabled) {
            return Boolean.valueOf(false);
        }
        return Boolean.valueOf(true);
    }

    public NodeFlagPredicate(int i) {
        super(i);
    }
}
