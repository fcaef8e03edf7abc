/*
 * Looks up the system clipboard service once from the given Context at construction and keeps it
 * in a public final field.
 */
package unnamed;

import android.content.ClipboardManager;
import android.content.Context;

public final class ClipboardHelper implements PlatformClipboard {

    public final ClipboardManager clipboardManager;

    public ClipboardHelper(Context context) {
        // "clipboard" is the value of Context.CLIPBOARD_SERVICE.
        Object systemService = context.getSystemService("clipboard");
        this.clipboardManager = (ClipboardManager) systemService;
    }
}
