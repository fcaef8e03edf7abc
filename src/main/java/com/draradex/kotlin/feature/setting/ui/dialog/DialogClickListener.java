/*
 * One click listener shared by BackupDialog.BackupAdapter and MediaSettingDialog.ContentAdapter,
 * with kind choosing the handler. Kind 0 calls bindRestoreClick$lambda$1 and kind 1 calls
 * bindDeleteClick$lambda$2, each with a File. Any other value calls onItemClick$lambda$1 with a
 * SettingItem.
 */
package com.draradex.kotlin.feature.setting.ui.dialog;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import java.io.File;

public final class DialogClickListener implements View.OnClickListener {
    // Selects which adapter click action to run
    public final int kind;
    public final RecyclerView.Adapter adapter;
    public final Object item;

    /**
     * The caller must pair kind with a matching adapter and item type; the casts in onClick depend
     * on that pairing.
     */
    public DialogClickListener(RecyclerView.Adapter adapter, Object obj, int i) {
        this.kind = i;
        this.adapter = adapter;
        this.item = obj;
    }

    @Override
    public final void onClick(View view) {
        int kind = this.kind;
        Object item = this.item;
        RecyclerView.Adapter adapter = this.adapter;
        // Any kind other than 0 or 1 takes the default branch, so a wrong pairing fails with a
        // ClassCastException there.
        switch (kind) {
            case 0:
                BackupDialog.BackupAdapter.bindRestoreClick$lambda$1((BackupDialog.BackupAdapter) adapter, (File) item, view);
                return;
            case 1:
                BackupDialog.BackupAdapter.bindDeleteClick$lambda$2((BackupDialog.BackupAdapter) adapter, (File) item, view);
                return;
            default:
                MediaSettingDialog.ContentAdapter.onItemClick$lambda$1((MediaSettingDialog.ContentAdapter) adapter, (MediaSettingDialog.SettingItem) item, view);
                return;
        }
    }
}
