/*
 * Dialog for adding an AList server. It reads a name, address, start path and password from four
 * text fields, checks them, and hands the result to the callback set through onConfirm.
 * confirmDialog trims every field and stops with a short toast when the name or address is empty.
 * It forces a trailing slash on the address and strips one leading and one trailing slash from the
 * start path. The address, path and password go into a JSON object, whose string form is passed
 * along with the name and DriveType.ALISTWEB. When no callback is set, confirming just closes the
 * dialog.
 */
package com.draradex.kotlin.feature.drive.ui;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.draradex.kotlin.debug.R;

import kotlin.Unit;
import kotlin.jvm.functions.Function3;
import kotlin.text.StringsKt;

import org.json.JSONObject;

import unnamed.BaseDialog;
import unnamed.DialogClickListener;
import unnamed.DialogDismissListener;
import unnamed.DriveType;

public final class AlistDriveDialog extends BaseDialog {

    /**
     * Receives the name, drive type and JSON config. It stays null until onConfirm is called.
     */
    private Function3<? super String, ? super DriveType, ? super String, Unit> onConfirm;

    public AlistDriveDialog(Context context) {
        super(context, R.style.CustomDialogStyle);
    }

    /**
     * Returns this dialog so the call can be chained after construction.
     */
    public final AlistDriveDialog onConfirm(Function3<? super String, ? super DriveType, ? super String, Unit> onConfirm) {
        this.onConfirm = onConfirm;
        return this;
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.dialog_alistdrive);
        EditText etName = (EditText) findViewById(R.id.etName);
        EditText etUrl = (EditText) findViewById(R.id.etUrl);
        EditText etInitPath = (EditText) findViewById(R.id.etInitPath);
        EditText etPassword = (EditText) findViewById(R.id.etPassword);
        // Making the name field focusable in touch mode lets it take focus at once, so typing can
        // start straight away.
        etName.setFocusableInTouchMode(true);
        etName.requestFocus();
        findViewById(R.id.btnConfirm).setOnClickListener(new DialogClickListener(etName, this, etUrl, etInitPath, etPassword));
        findViewById(R.id.btnCancel).setOnClickListener(new DialogDismissListener(0, this));
    }

    public static final void confirmDialog(EditText etName, AlistDriveDialog alistDriveDialog, EditText etUrl, EditText etInitPath, EditText etPassword, View view) {
        try {
            String name = StringsKt.trim(etName.getText().toString()).toString();
            if (name.length() == 0) {
                // Toast duration 0 is Toast.LENGTH_SHORT. The dialog stays open so the user can
                // correct the field.
                Toast.makeText(alistDriveDialog.getContext(), alistDriveDialog.getContext().getString(R.string.toast_drive_name_required), 0).show();
                return;
            }
            String url = StringsKt.trim(etUrl.getText().toString()).toString();
            if (url.length() == 0) {
                Toast.makeText(alistDriveDialog.getContext(), alistDriveDialog.getContext().getString(R.string.toast_alist_addr_required), 0).show();
                return;
            }
            // Example: an address entered as abc becomes abc/, while abc/ is kept as it is.
            if (!StringsKt.endsWith(url, "/", false)) {
                url = url.concat("/");
            }
            JSONObject config = new JSONObject();
            config.put("url", url);
            config.put("initPath", alistDriveDialog.normalizeInitPath(StringsKt.trim(etInitPath.getText().toString()).toString()));
            config.put("password", StringsKt.trim(etPassword.getText().toString()).toString());
            Function3<? super String, ? super DriveType, ? super String, Unit> callback = alistDriveDialog.onConfirm;
            if (callback != null) {
                String configJson = config.toString();
                callback.invoke(name, DriveType.ALISTWEB, configJson);
            }
            alistDriveDialog.dismiss();
        } catch (Throwable thrown) {
            // JSONObject.put declares the checked JSONException; it is rethrown unchanged instead
            // of being wrapped.
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Removes at most one slash at each end: /movies/ gives movies, //a// gives /a/, and / gives
     * the empty string.
     */
    private final String normalizeInitPath(String str) {
        if (StringsKt.startsWith(str, "/", false)) {
            str = str.substring(1);
        }
        if (StringsKt.endsWith(str, "/", false)) {
            str = str.substring(0, str.length() - 1);
        }
        return str;
    }

    public static final void dismissDialog(AlistDriveDialog alistDriveDialog, View view) {
        alistDriveDialog.dismiss();
    }

    // Rethrows any throwable unchanged without declaring checked exceptions.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
