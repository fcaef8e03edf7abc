/*
 * Turns a Boolean result into a call on one of five CastBridge result handlers, chosen by the kind
 * fixed at construction, passing along the stored callback.
 */
package unnamed;

import com.draradex.kotlin.core.server.cast.CastBridge;

import kotlin.jvm.functions.Function1;

public final class CallbackFunction implements Function1 {

    public final int kind;
    public final CastBridge.CastCallback callback;
    public CallbackFunction(CastBridge.CastCallback castCallback, int kind) {
        this.kind = kind;
        this.callback = castCallback;
    }

    public Object invoke(Object object) {
        boolean booleanValue;
        // Unboxes the argument; a non-Boolean throws ClassCastException and null throws
        // NullPointerException.
        booleanValue = ((Boolean)object).booleanValue();
        switch (kind) {
            case 0: {
                return CastBridge.onPlayResult(callback, booleanValue);
            }
            case 1: {
                return CastBridge.onPauseResult(callback, booleanValue);
            }
            case 2: {
                return CastBridge.onResumeResult(callback, booleanValue);
            }
            case 3: {
                return CastBridge.onStopResult(callback, booleanValue);
            }
            // Any kind other than 0 to 3, negatives included, goes to the seek handler.
            default: {
                return CastBridge.onSeekResult(callback, booleanValue);
            }
        }
    }
}
