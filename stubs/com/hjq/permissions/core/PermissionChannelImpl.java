// Stand-in for XXPermissions (com.hjq.permissions): a headless fragment that asks Android for runtime
// permissions and hands the granted and denied ones to the callback.
package com.hjq.permissions.core;

import android.app.Fragment;

import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.XXPermissions;
import com.hjq.permissions.permission.base.IPermission;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("deprecation")
public class PermissionChannelImpl extends Fragment {
    private List<IPermission> permissions = new ArrayList<>();
    private OnPermissionCallback callback;

    public PermissionChannelImpl() {
    }

    public PermissionChannelImpl(List<IPermission> permissions, OnPermissionCallback callback) {
        this.permissions = permissions;
        this.callback = callback;
    }

    public void handlerPermissionCallback() {
        if (callback == null || getActivity() == null) return;
        List<IPermission> denied = XXPermissions.getDeniedPermissions(getActivity(), permissions);
        List<IPermission> granted = new ArrayList<>(permissions);
        granted.removeAll(denied);
        callback.onPermissionResult(granted, denied);
        callback = null;
        getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
    }

    List<IPermission> getPermissions() {
        return permissions;
    }
}
