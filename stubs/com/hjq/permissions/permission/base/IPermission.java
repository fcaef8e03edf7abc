// Stand-in for XXPermissions (com.hjq.permissions), which no registry serves: one Android permission.
package com.hjq.permissions.permission.base;

import android.app.Activity;

public interface IPermission {
    String getPermissionName();

    boolean isDoNotAskAgainPermission(Activity activity);
}
