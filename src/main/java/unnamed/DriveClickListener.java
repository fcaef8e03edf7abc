package unnamed;

import android.view.View;

import com.draradex.kotlin.feature.drive.ui.DriveActivity;

public final class DriveClickListener implements View.OnClickListener {
    public final int action;
    public final DriveActivity activity;

    @Override
    public final void onClick(View view) {
        // DriveActivity sets its add-server, back and menu clicks as its own lambdas, so no action
        // has a handler here.
    }

    public DriveClickListener(DriveActivity activity, int action) {
        this.action = action;
        this.activity = activity;
    }
}
