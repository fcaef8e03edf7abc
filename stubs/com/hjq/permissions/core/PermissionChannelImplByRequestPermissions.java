// Stand-in for XXPermissions (com.hjq.permissions): the channel that asks through
// Activity.requestPermissions and reports when Android answers.
package com.hjq.permissions.core;

import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.permission.base.IPermission;

import java.util.List;

@SuppressWarnings("deprecation")
public final class PermissionChannelImplByRequestPermissions extends PermissionChannelImpl {
    private static final int REQUEST_CODE = 0x2B;

    public PermissionChannelImplByRequestPermissions() {
    }

    public PermissionChannelImplByRequestPermissions(List<IPermission> permissions, OnPermissionCallback callback) {
        super(permissions, callback);
    }

    @Override
    public void onResume() {
        super.onResume();
        String[] names = new String[getPermissions().size()];
        for (int i = 0; i < names.length; i++) names[i] = getPermissions().get(i).getPermissionName();
        requestPermissions(names, REQUEST_CODE);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == REQUEST_CODE) handlerPermissionCallback();
    }
}
