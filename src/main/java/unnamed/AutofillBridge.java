/*
 * Connects a Compose host view to the platform autofill service: the constructor keeps the view
 * and node tree, looks up the system AutofillManager and marks the view as important for autofill.
 */
package unnamed;

import android.view.autofill.AutofillManager;

import androidx.compose.ui.platform.AndroidComposeView;

public final class AutofillBridge implements AutofillSupport {
    public final AndroidComposeView view;
    public final AutofillNodeTree autofillTree;
    public final AutofillManager autofillManager;

    public AutofillBridge(AndroidComposeView androidComposeView, AutofillNodeTree autofillTree) {
        this.view = androidComposeView;
        this.autofillTree = autofillTree;
        Object systemService = androidComposeView.getContext().getSystemService(AutofillManager.class);
        // A missing service ends construction abruptly, so every built instance holds a non-null
        // autofillManager.
        if (systemService == null) {
            EventThrowerHelper.throwIllegalStateMessage("Autofill service could not be located.");
            throw null;
        }
        AutofillManager autofillManager = (AutofillManager) systemService;
        this.autofillManager = autofillManager;
        androidComposeView.setImportantForAutofill(1);
    }
}
