/*
 * Two-argument function whose body is chosen by kind and which works on two values captured at
 * construction. Kind 0 stores each CoroutineContext.Element it receives into a captured array, and
 * kind 1 forwards a String and an Integer to DanmuSettingDialog.onSpeedSelected together with a
 * captured list and dialog. Any other kind throws IllegalArgumentException on invoke.
 */
package unnamed;

import com.draradex.kotlin.feature.play.ui.DanmuSettingDialog;

import java.util.List;

import kotlin.Unit;
import kotlin.coroutines.CoroutineContext;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Ref;

public final class LambdaDispatcher implements Function2 {

    /**
     * Selects the branch in invoke; first and second are cast to different types per kind, so they
     * must be built to match it.
     */
    public final int kind;
    public final Object first;
    public final Object second;

    public LambdaDispatcher(Object any1, Object any2, int i) {
        this.kind = i;
        this.first = any1;
        this.second = any2;
    }

    @Override
    public final Object invoke(Object obj1, Object obj2) {
        switch (kind) {
            case 0: {
                CoroutineContext[] coroutineContext2s = (CoroutineContext[]) first;
                Ref.IntRef counter = (Ref.IntRef) second;
                Unit ignored = (Unit) obj1;
                CoroutineContext.Element contextElement = (CoroutineContext.Element) obj2;
                // Both getClass calls make a null argument fail with NullPointerException before
                // anything is stored.
                ignored.getClass();
                contextElement.getClass();
                // Writes at the counter's position and then advances it, so successive calls fill
                // slots 0, 1, 2 and so on. The array must hold one slot per call, or this throws
                // ArrayIndexOutOfBoundsException.
                coroutineContext2s[counter.element++] = contextElement;
                return Unit.INSTANCE;
            }
            case 1: {
                return DanmuSettingDialog.onSpeedSelected((List)first, (DanmuSettingDialog)second, (String)obj1, (Integer)obj2);
            }
        }
        throw new IllegalArgumentException("No lambda body for kind " + kind);
    }
}
