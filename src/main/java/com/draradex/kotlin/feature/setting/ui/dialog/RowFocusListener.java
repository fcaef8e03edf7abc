/*
 * Focus listener shared by category and content rows in MediaSettingDialog. The constructor chosen
 * fixes kind and, with it, which adapter type onFocusChange casts to and which handler it calls.
 */
package com.draradex.kotlin.feature.setting.ui.dialog;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public final class RowFocusListener implements View.OnFocusChangeListener {
    // 0 for a category row, 1 for a content row
    public final int kind;
    public final RecyclerView.Adapter adapter;
    public final int position;

    /**
     * Putting the position first selects kind 1, the ContentAdapter path.
     */
    public RowFocusListener(int i, MediaSettingDialog.ContentAdapter contentAdapter) {
        this.kind = 1;
        this.position = i;
        this.adapter = contentAdapter;
    }

    @Override
    public final void onFocusChange(View view, boolean hasFocus) {
        int kind = this.kind;
        RecyclerView.Adapter adapter = this.adapter;
        int position = this.position;
        switch (kind) {
            case 0:
                MediaSettingDialog.CategoryAdapter.onFocusChanged$lambda$0((MediaSettingDialog.CategoryAdapter) adapter, position, view, hasFocus);
                return;
            default:
                // This handler takes the position before the adapter, the reverse of the category
                // handler.
                MediaSettingDialog.ContentAdapter.onItemFocus$lambda$0(position, (MediaSettingDialog.ContentAdapter) adapter, view, hasFocus);
                return;
        }
    }

    /**
     * Putting the adapter first selects kind 0, so onFocusChange casts to CategoryAdapter.
     */
    public RowFocusListener(MediaSettingDialog.CategoryAdapter categoryAdapter, int i) {
        this.kind = 0;
        this.adapter = categoryAdapter;
        this.position = i;
    }
}
