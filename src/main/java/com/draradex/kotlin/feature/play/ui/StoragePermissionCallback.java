/*
 * Handles the result of the storage permission request started in
 * SubtitleController.pickExternalSubtitle. When nothing is denied, it opens the controller's local
 * subtitle file chooser. If any denied permission is marked do-not-ask-again, it shows a dialog
 * that leads to the system permission settings. Otherwise it shows a short toast saying permission
 * is missing.
 */
package com.draradex.kotlin.feature.play.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.widget.Toast;

import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.XXPermissions;
import com.hjq.permissions.permission.base.IPermission;
import com.draradex.kotlin.debug.R;

import java.util.Iterator;
import java.util.List;

public final class StoragePermissionCallback implements OnPermissionCallback {
    final SubtitleController controller;
    final Activity activity;

    public StoragePermissionCallback(SubtitleController controller, Activity activity) {
        super();
        this.controller = controller;
        this.activity = activity;
    }

    @Override
    public void onPermissionResult(List<IPermission> grantedList, List<IPermission> deniedList) {
        // The result can arrive after the host is no longer alive; in that case nothing is shown.
        if (!controller.host.isAlive()) {
            return;
        }
        if (deniedList.isEmpty()) {
            controller.openLocalFileChooser();
            return;
        }
        Iterator<IPermission> iterator = deniedList.iterator();
        while (iterator.hasNext()) {
            // One do-not-ask-again entry is enough to show the dialog. The settings button passes
            // the whole denied list, and the method returns after the first match so only one
            // dialog appears.
            if (iterator.next().isDoNotAskAgainPermission(activity)) {
                new AlertDialog.Builder(controller.host.getContext())
                        .setTitle(controller.host.getContext().getString(R.string.perm_title))
                        .setMessage(controller.host.getContext().getString(R.string.subtitle_perm_denied_msg))
                        .setPositiveButton(controller.host.getContext().getString(R.string.perm_go_settings),
                                (dialog, which) -> XXPermissions.startPermissionActivity(activity, deniedList))
                        .setNegativeButton(controller.host.getContext().getString(R.string.dialog_cancel), null)
                        .show();
                return;
            }
        }
        Toast.makeText(controller.host.getContext(),
                controller.host.getContext().getString(R.string.vod_sub_no_permission), 0).show();
    }
}
