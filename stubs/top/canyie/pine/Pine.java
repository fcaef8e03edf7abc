// Stand-in for Pine (top.canyie.pine), an ART method-hooking engine: there is no ART to hook here, so no
// hook is installed and hook() answers null, which callers treat as a hook that did not take.
package top.canyie.pine;

import java.lang.reflect.Member;
import java.lang.reflect.Method;

import top.canyie.pine.callback.MethodHook;

public final class Pine {
    private Pine() {
    }

    public static Method hook(Member method, MethodHook callback) {
        return null;
    }

    /** The state of one hooked call, handed to the hook's callbacks. */
    public static final class CallFrame {
        private Object result;

        public void setResult(Object result) {
            this.result = result;
        }
    }
}
