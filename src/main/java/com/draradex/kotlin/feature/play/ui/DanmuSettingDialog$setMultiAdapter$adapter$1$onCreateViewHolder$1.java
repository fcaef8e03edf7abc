/*
 * Holds one inflated item_button row for the multi-choice list adapter and adds nothing beyond the
 * base RecyclerView holder.
 */
package com.draradex.kotlin.feature.play.ui;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public final class DanmuSettingDialog$setMultiAdapter$adapter$1$onCreateViewHolder$1 extends RecyclerView.ViewHolder {
    public DanmuSettingDialog$setMultiAdapter$adapter$1$onCreateViewHolder$1(View view) {
        super(view);
    }
}
