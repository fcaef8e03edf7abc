/*
 * A single DataSetObserver class for two kinds of target, chosen by mode: 0 means an
 * ObservingAdapter, and any other value a ListPopup.
 */
package unnamed;

import android.database.DataSetObserver;

public final class SwitchableObserver extends DataSetObserver {
    public final int mode;
    public final Object target;

    public SwitchableObserver(int i, Object obj) {
        this.mode = i;
        this.target = obj;
    }

    @Override
    public void onChanged() {
        switch (this.mode) {
            case 0:
                // The target must match the mode, or this cast throws ClassCastException.
                ObservingAdapter adapter = (ObservingAdapter) this.target;
                // The flag is set before the notification, so it already holds the new value when
                // notifyDataSetChanged runs.
                adapter.dataValid = true;
                adapter.notifyDataSetChanged();
                return;
            default:
                ListPopup popup = (ListPopup) this.target;
                // The popup is shown again only if it is already showing; a hidden popup stays
                // hidden.
                if (popup.popup.isShowing()) {
                    popup.show();
                    return;
                }
                return;
        }
    }

    @Override
    public void onInvalidated() {
        switch (this.mode) {
            case 0:
                ObservingAdapter adapter = (ObservingAdapter) this.target;
                adapter.dataValid = false;
                adapter.notifyDataSetInvalidated();
                return;
            default:
                ((ListPopup) this.target).dismiss();
                return;
        }
    }
}
