/*
 * Dialog fragment that shows a media route chooser or a cast dialog for a MediaRouteSelector read
 * from its arguments. It keeps the dialog so that the window size can follow configuration
 * changes.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;

import com.draradex.kotlin.debug.R;

public class SelectorDialogFragment extends androidx.fragment.app.i {
    public DialogHost dialog;
    public final boolean isTablet = false;
    public MediaRouteSelector selector;

    /**
     * Reads the selector once from the "selector" argument bundle. It falls back to
     * MediaRouteSelector.EMPTY when there are no arguments or parsing yields null, and later calls
     * keep the first result.
     */
    public final void ensureSelector() {
        if (this.selector == null) {
            Bundle arguments = getArguments();
            if (arguments != null) {
                this.selector = MediaRouteSelector.fromBundle(arguments.getBundle("selector"));
            }
            if (this.selector == null) {
                this.selector = MediaRouteSelector.EMPTY;
            }
        }
    }

    /**
     * Creates the dialog that matches isTablet and stores it for onConfigurationChanged. It then
     * resolves the selector and hands it to the dialog.
     */
    @Override
    public final Dialog f() {
        if (this.isTablet) {
            MediaRouteChooserDialog mediaRouteChooserDialog = new MediaRouteChooserDialog(getContext());
            this.dialog = mediaRouteChooserDialog;
            ensureSelector();
            mediaRouteChooserDialog.setSelector(this.selector);
        } else {
            CastDialogCompat castDialogCompat = new CastDialogCompat(getContext(), 0);
            this.dialog = castDialogCompat;
            ensureSelector();
            castDialogCompat.setSelector(this.selector);
        }
        return this.dialog;
    }

    /**
     * Nothing happens before a dialog exists. With the tablet resource set, the chooser uses the
     * dialog width and wrap-content height (-2); otherwise both of its dimensions are match-parent
     * (-1). The cast dialog uses the dialog width with wrap-content height.
     */
    @Override
    public final void onConfigurationChanged(Configuration configuration) {
        super.onConfigurationChanged(configuration);
        DialogHost dialogHost = this.dialog;
        if (dialogHost == null) {
            return;
        }
        boolean z = this.isTablet;
        int i = -2;
        if (z) {
            MediaRouteChooserDialog mediaRouteChooserDialog = (MediaRouteChooserDialog) dialogHost;
            Context context = mediaRouteChooserDialog.context;
            mediaRouteChooserDialog.getWindow().setLayout(!context.getResources().getBoolean(R.bool.is_tablet) ? -1 : KotlinExtensions.getDialogWidth(context), !context.getResources().getBoolean(R.bool.is_tablet) ? -1 : i);
            return;
        }
        CastDialogCompat castDialogCompat = (CastDialogCompat) dialogHost;
        castDialogCompat.getWindow().setLayout(KotlinExtensions.getDialogWidth(castDialogCompat.getContext()), -2);
    }

    /**
     * Sets the inherited flag i and makes an already created dialog cancelable.
     */
    public SelectorDialogFragment() {
        this.i = true;
        Dialog dialog = this.o;
        if (dialog != null) {
            dialog.setCancelable(true);
        }
    }
}
