// Stand-in for XXPermissions (com.hjq.permissions), which no registry serves: checks and requests
// permissions through Android's own permission API.
package com.hjq.permissions;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.Settings;

import com.hjq.permissions.core.PermissionChannelImplByRequestPermissions;
import com.hjq.permissions.permission.base.IPermission;

import java.util.ArrayList;
import java.util.List;

/**
 * Checks each permission with checkSelfPermission, or with isExternalStorageManager for all-files
 * access, and asks for runtime permissions through an added fragment; when only all-files access
 * is denied, this stub reports it denied straight away, unlike XXPermissions, which opens the
 * system page where it can be granted.
 */
@SuppressWarnings("deprecation")
public final class XXPermissions {
    private final Activity activity;
    private final List<IPermission> permissions = new ArrayList<>();

    private XXPermissions(Activity activity) {
        this.activity = activity;
    }

    public static XXPermissions with(Activity activity) {
        return new XXPermissions(activity);
    }

    public XXPermissions permissions(List<IPermission> permissions) {
        this.permissions.addAll(permissions);
        return this;
    }

    /** All granted answers at once; otherwise the runtime permissions are asked for. */
    public void request(OnPermissionCallback callback) {
        List<IPermission> denied = getDeniedPermissions(activity, permissions);
        boolean runtime = false;
        for (IPermission permission : denied) {
            runtime |= !Manifest.permission.MANAGE_EXTERNAL_STORAGE.equals(permission.getPermissionName());
        }
        if (!runtime) {
            List<IPermission> granted = new ArrayList<>(permissions);
            granted.removeAll(denied);
            callback.onPermissionResult(granted, denied);
            return;
        }
        activity.getFragmentManager().beginTransaction()
                .add(new PermissionChannelImplByRequestPermissions(new ArrayList<>(permissions), callback), null)
                .commitAllowingStateLoss();
    }

    public static List<IPermission> getDeniedPermissions(Activity activity, List<IPermission> permissions) {
        List<IPermission> denied = new ArrayList<>();
        for (IPermission permission : permissions) {
            String name = permission.getPermissionName();
            boolean granted = Manifest.permission.MANAGE_EXTERNAL_STORAGE.equals(name)
                    ? Build.VERSION.SDK_INT >= 30 && Environment.isExternalStorageManager()
                    : activity.checkSelfPermission(name) == PackageManager.PERMISSION_GRANTED;
            if (!granted) denied.add(permission);
        }
        return denied;
    }

    /** Opens the system page where the denied permissions can be granted by hand. */
    public static void startPermissionActivity(Activity activity, List<IPermission> permissions) {
        Uri uri = Uri.parse("package:" + activity.getPackageName());
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, uri);
        for (IPermission permission : permissions) {
            if (Build.VERSION.SDK_INT >= 30
                    && Manifest.permission.MANAGE_EXTERNAL_STORAGE.equals(permission.getPermissionName())) {
                intent = new Intent(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION, uri);
            }
        }
        activity.startActivity(intent);
    }
}
