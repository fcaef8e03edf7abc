/*
 * Opens the about layout in CustomDialogStyle and writes a fixed string into tvBuildTime.
 */
package com.draradex.kotlin.feature.setting.ui.dialog;

import android.content.Context;
import android.widget.TextView;

import com.draradex.kotlin.debug.R;

import unnamed.BaseDialog;

public final class AboutDialog extends BaseDialog {
    public AboutDialog(Context context) {
        super(context, R.style.CustomDialogStyle);
        setContentView(R.layout.dialog_about);
        TextView tvBuildTime = (TextView) findViewById(R.id.tvBuildTime);
        // The null check lets a layout without tvBuildTime still open without an exception.
        if (tvBuildTime != null) {
            tvBuildTime.setText("20260820-1021");
        }
    }
}
