package unnamed;

import com.draradex.kotlin.feature.play.ui.DanmuSettingDialog;
import com.draradex.kotlin.feature.play.ui.PlayFragment;
import com.draradex.kotlin.feature.play.ui.PlaySession;
import com.draradex.kotlin.feature.setting.ui.SettingActivity;

import java.util.List;
import java.util.Map;

import kotlin.Unit;
import kotlin.coroutines.CoroutineContext;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Ref;

public final class LambdaDispatcher implements Function2 {

    /**
     * kind picks the branch, and the meaning of first, second and both arguments depends on it.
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
                // getClass() throws NullPointerException on null arguments before the array is
                // touched.
                ignored.getClass();
                contextElement.getClass();
                // Stores at the counter's slot, then advances it. The array must have room, or
                // ArrayIndexOutOfBoundsException is thrown.
                coroutineContext2s[counter.element++] = contextElement;
                return Unit.INSTANCE;
            }
            case 1: {
                return DanmuSettingDialog.onOptionSelected((List)first, (DanmuSettingDialog)second, (String)obj1, (Integer)obj2);
            }
            case 2: {
                return PlayFragment.handleUrlHeaders((PlayFragment) first, (PlaySession) second, (String) obj1, (Map) obj2);
            }
            case 3: {
                return SettingActivity.onHeaderEntrySelected((String) first, (SettingActivity) second, (HeaderEntry) obj1, (Integer) obj2);
            }
            // Every kind outside 0..3 lands here.
            default: {
                return SettingActivity.onPreferenceSelected((SettingActivity) first, (PreferenceStore) second, (String) obj1, (Integer) obj2);
            }
        }
    }
}
