/*
 * Selection listener shared by two widgets, with kind choosing how the target is handled. For kind
 * 0, the target is a ListPopup whose drop-down list has its selection made visible again when a
 * real position is selected. For any other kind, the target is a SearchView and the position is
 * handed to it. Clearing the selection does nothing for either kind.
 */
package unnamed;

import android.view.View;
import android.widget.AdapterView;

import androidx.appcompat.widget.SearchView;

public final class ItemSelectionListener implements AdapterView.OnItemSelectedListener {
    /**
     * Kind 0 means a ListPopup target, and any other value means a SearchView target.
     */
    public final int kind;
    public final Object target;

    public ItemSelectionListener(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    private final void onListNothingSelected(AdapterView adapterView) {
    }

    private final void onSearchNothingSelected(AdapterView adapterView) {
    }

    @Override // android.widget.AdapterView.OnItemSelectedListener
    public final void onItemSelected(AdapterView adapterView, View view, int position, long id) {
        int kind = this.kind;
        Object target = this.target;
        switch (kind) {
            case 0:
                // A position of -1 means no valid row, so the list is left as it is.
                if (position != -1) {
                    PopupListView listView = ((ListPopup) target).dropDownList;
                    // The drop-down list may not exist yet, in which case the event is ignored.
                    if (listView != null) {
                        listView.setListSelectionHidden(false);
                        return;
                    }
                    return;
                }
                return;
            default:
                ((SearchView) target).o(position);
                return;
        }
    }

    @Override // android.widget.AdapterView.OnItemSelectedListener
    public final void onNothingSelected(AdapterView adapterView) {
        switch (this.kind) {
            case 0:
                return;
            default:
                return;
        }
    }
}
