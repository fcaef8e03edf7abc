// Stand-in for Pine (top.canyie.pine): the callback a hook runs before the hooked method.
package top.canyie.pine.callback;

import top.canyie.pine.Pine;

public abstract class MethodHook {
    public void beforeCall(Pine.CallFrame callFrame) throws Throwable {
    }
}
