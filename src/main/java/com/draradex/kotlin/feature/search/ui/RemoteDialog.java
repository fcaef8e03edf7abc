/*
 * Shows a dialog with the address from controlManager.getAddress(false), both as hint text and as
 * a square QR code image. The constructor stores the manager, sets the layout and then fills both
 * views at once, so the dialog shows them as soon as it is built.
 */
package com.draradex.kotlin.feature.search.ui;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import com.draradex.kotlin.core.server.ControlManager;
import com.draradex.kotlin.debug.R;

import me.jessyan.autosize.utils.AutoSizeUtils;

import unnamed.BaseDialog;
import unnamed.QRCodeGen;

public final class RemoteDialog extends BaseDialog {
    private final ControlManager controlManager;

    public RemoteDialog(Context context, ControlManager cm) {
        super(context, R.style.CustomDialogStyle);
        controlManager = cm;

        setCanceledOnTouchOutside(true);
        // Must come before refreshQRCode, whose findViewById calls can only find the views once
        // this layout is set.
        setContentView(R.layout.dialog_remote);
        refreshQRCode();
    }

    private void refreshQRCode() {
        final ImageView ivQRCode = findViewById(R.id.ivQRCode);
        final TextView tvAddress = findViewById(R.id.tvAddress);
        final String address = controlManager.getAddress(false);
        tvAddress.setText(getContext().getString(R.string.api_scan_hint, address));
        // The same converted value is used for width and height, so the QR bitmap is square.
        final int size = AutoSizeUtils.mm2px(getContext(), 240);
        ivQRCode.setImageBitmap(QRCodeGen.generateBitmap(size, size, address));
    }
}
