/*
 * Handles a click on a dialog list item by passing the clicked position to the params' click
 * listener, then dismisses the controller's dialog unless keepOpenOnClick is set.
 */
package unnamed;

import android.view.View;
import android.widget.AdapterView;

public final class DialogItemClickListener implements AdapterView.OnItemClickListener {
    public final DialogParams params;
    public final DialogController controller;

    public DialogItemClickListener(DialogParams params, DialogController controller) {
        this.params = params;
        this.controller = controller;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        DialogParams params = this.params;
        // The callback runs before dismissal, so it still sees the dialog open.
        params.onClickListener.onClick(this.controller.dialog, position);
        if (!params.keepOpenOnClick) {
            this.controller.dialog.dismiss();
        }

    }
}
