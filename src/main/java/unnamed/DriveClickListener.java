package unnamed;

import android.view.View;

import com.draradex.kotlin.feature.drive.ui.DriveActivity;

public final class DriveClickListener implements View.OnClickListener {
    public final int action;
    public final DriveActivity activity;

    @Override
    public final void onClick(View view) {
        // 0 adds a server, 1 goes back, and every other value opens the menu.
        switch (this.action) {
            case 0:
                DriveActivity.onAddServerClick(this.activity, view);
                return;
            case 1:
                DriveActivity.onBackClick(this.activity, view);
                return;
            default:
                DriveActivity.onMenuClick(this.activity, view);
                return;
        }
    }

    public DriveClickListener(DriveActivity activity, int action) {
        this.action = action;
        this.activity = activity;
    }
}
