/*
 * A Runnable that performs one deferred call on a stored target, chosen by a kind code: it
 * invalidates an activity menu, releases a media controller, or delivers a permission callback.
 */
package unnamed;

import androidx.fragment.app.FragmentActivity;
import androidx.media3.session.MediaController;

import com.hjq.permissions.core.PermissionChannelImpl;
import com.hjq.permissions.core.PermissionChannelImplByRequestPermissions;

import java.util.ArrayList;

public final class TaskRunnable implements Runnable {
    public final int kind;
    public final Object target;

    public TaskRunnable(int i, Object obj) {
        this.kind = i;
        this.target = obj;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 6:
                ((FragmentActivity) target).invalidateMenu();
                return;
            case 22:
                ((MediaController) target).release();
                return;
            case 28:
                ((PermissionChannelImpl) target).handlerPermissionCallback();
                return;
            // Every kind other than 6, 22 and 28 lands here, so the target must then be a
            // PermissionChannelImplByRequestPermissions, or the cast throws.
            default:
                ((PermissionChannelImplByRequestPermissions) target).handlerPermissionCallback();
                return;
        }
    }
}
