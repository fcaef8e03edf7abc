/*
 * Dialog dismiss listener that forwards the stored Function0 and the dismissed dialog to a
 * MediaRouteButtonKt helper chosen by kind. Kind 0 calls g, and any other value calls f.
 */
package unnamed;

import android.content.DialogInterface;

import androidx.media3.cast.MediaRouteButtonKt;

import kotlin.jvm.functions.Function0;

public final class DismissCallback implements DialogInterface.OnDismissListener {
    public final int kind;
    public final Function0 receiver;

    public DismissCallback(int i, Function0 function0) {
        this.kind = i;
        this.receiver = function0;
    }

    @Override
    public final void onDismiss(DialogInterface dialogInterface) {
        switch (this.kind) {
            case 0:
                MediaRouteButtonKt.g(this.receiver, dialogInterface);
                break;
            default:
                MediaRouteButtonKt.f(this.receiver, dialogInterface);
                break;
        }
    }
}
