package unnamed;

import android.content.DialogInterface;

public final class DismissDispatcher implements DialogInterface.OnDismissListener {
    // Selects which owner receives the dismiss event.
    public final int type;
    public final Object target;

    public DismissDispatcher(int type, Object target) {
        this.type = type;
        this.target = target;
    }

    @Override
    public final void onDismiss(DialogInterface dialog) {
        // No type has a handler left: DetailActivity, PlayCastDialog and SubtitleController set
        // their dismiss listeners as their own lambdas, so a dismiss does nothing here.
    }
}
