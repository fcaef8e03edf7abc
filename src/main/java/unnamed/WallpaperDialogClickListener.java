/*
 * Routes a view click to one of three static WallpaperDialog handlers. The handler is picked by
 * the id fixed at construction, so one listener class stands in for several distinct handlers,
 * each sharing the same dialog.
 */
package unnamed;

import android.view.View;

import com.draradex.kotlin.feature.setting.ui.dialog.WallpaperDialog;

public final class WallpaperDialogClickListener implements View.OnClickListener {

    public final int id;
    public final WallpaperDialog dialog;

    public WallpaperDialogClickListener(WallpaperDialog wallpaperDialog, int i) {
        this.id = i;
        this.dialog = wallpaperDialog;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        switch (this.id) {
            case 0:
                WallpaperDialog.onFirstClick(this.dialog, view);
                return;
            case 1:
                WallpaperDialog.onSecondClick(this.dialog, view);
                return;
            // Any id other than 0 or 1, including negative values, goes to onOtherClick.
            default:
                WallpaperDialog.onOtherClick(this.dialog, view);
                return;
        }
    }
}
