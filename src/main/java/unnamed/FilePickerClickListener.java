/*
 * Handles the two buttons of a directory picker dialog: mode 0 confirms the current directory and
 * closes, while any other mode moves one level up.
 */
package unnamed;

import android.view.View;
import android.widget.Toast;

import com.draradex.kotlin.debug.R;

import java.io.File;

public final class FilePickerClickListener implements View.OnClickListener {
    public final FilePickerDialog picker;
    public final int mode;

    public FilePickerClickListener(FilePickerDialog picker, int mode) {
        this.mode = mode;
        this.picker = picker;
    }

    @Override
    public final void onClick(View view) {
        int mode = this.mode;
        FilePickerDialog picker = this.picker;
        boolean canGoUp = false;
        switch(mode) {
            case 0: {
                File currentDir = picker.currentDir;
                // A null current directory or missing listener still dismisses the dialog, just
                // without reporting a path.
                if(currentDir != null) {
                    FilePathListener listener = picker.listener;
                    if(listener != null) {
                        listener.onPathSelected(currentDir.getAbsolutePath());
                    }
                }

                picker.dismiss();
                return;
            }
            default: {
                File parentDir = picker.currentDir;
                if(parentDir != null) {
                    parentDir = parentDir.getParentFile();
                }

                // Going up needs a parent that exists and is readable; at a filesystem root
                // getParentFile returns null, so the user gets a short toast and the directory
                // stays unchanged.
                if(parentDir != null && parentDir.canRead()) {
                    canGoUp = true;
                }

                if(canGoUp) {
                    picker.currentDir = parentDir;
                    // Reload must follow the assignment so the list shows the new directory's
                    // contents.
                    picker.reload();
                    return;
                }

                Toast.makeText(picker.getContext(), picker.getContext().getString(R.string.local_file_picker_parent), 0).show();
            }
        }
    }
}
