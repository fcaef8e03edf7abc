/*
 * Turns a File callback into a BackupDialog action picked by a mode fixed at construction: mode 0
 * forwards the file to restore, any other mode to delete.
 */
package unnamed;

import com.draradex.kotlin.feature.setting.ui.dialog.BackupDialog;

import java.io.File;

import kotlin.jvm.functions.Function1;

public final class BackupFileCallback implements Function1 {
    public final int mode;

    public final BackupDialog dialog;

    public BackupFileCallback(BackupDialog backupDialog, int i) {
        this.mode = i;
        this.dialog = backupDialog;
    }

    @Override
    public final Object invoke(Object object) {
        int i = this.mode;
        BackupDialog backupDialog = this.dialog;
        // The cast throws ClassCastException if invoked with anything but a File.
        File file = (File) object;
        switch (i) {
            case 0: return BackupDialog.forwardRestore(backupDialog, file);
            default:
                return BackupDialog.forwardDelete(backupDialog, file);
        }
    }
}
