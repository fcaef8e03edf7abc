// Stand-in for XXPermissions (com.hjq.permissions): the permissions the app asks for, over Android's own
// permission checks.
package com.hjq.permissions.permission;

import android.Manifest;
import android.app.Activity;

import com.hjq.permissions.permission.base.IPermission;

public final class PermissionLists {
    private PermissionLists() {
    }

    public static IPermission getManageExternalStoragePermission() {
        return new AndroidPermission(Manifest.permission.MANAGE_EXTERNAL_STORAGE);
    }

    public static IPermission getWriteExternalStoragePermission() {
        return new AndroidPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    private static final class AndroidPermission implements IPermission {
        private final String name;

        AndroidPermission(String name) {
            this.name = name;
        }

        @Override
        public String getPermissionName() {
            return name;
        }

        // Android answers false for a permission never asked for too; a denied runtime permission that
        // may not be asked again gives no rationale.
        @Override
        public boolean isDoNotAskAgainPermission(Activity activity) {
            return !Manifest.permission.MANAGE_EXTERNAL_STORAGE.equals(name)
                    && activity.checkSelfPermission(name) != android.content.pm.PackageManager.PERMISSION_GRANTED
                    && !activity.shouldShowRequestPermissionRationale(name);
        }
    }
}
