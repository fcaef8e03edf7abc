/*
 * Dialog that collects a WebDAV drive's name, address, start path, username and password. On
 * confirm, an empty trimmed name or address shows a toast and leaves the dialog open. Otherwise
 * the address is given a trailing slash and the start path loses one leading and one trailing
 * slash. The address, path and credentials are packed into a JSON string and passed with the name
 * and DriveType.WEBDAV to the callback set by onConfirm(). The dialog then dismisses. If no
 * callback was set before the click, the dialog still dismisses and the input is dropped.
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

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.BaseDialog;
import unnamed.DriveType;

public final class WebdavDialog extends BaseDialog {
    /**
     * Stays null until onConfirm() is called; the click handler checks for that.
     */
    private Function3<? super String, ? super DriveType, ? super String, Unit> onConfirm;

    public WebdavDialog(Context context) {
        super(context, R.style.CustomDialogStyle);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_webdav);

        EditText etName = findViewById(R.id.etName);
        EditText etUrl = findViewById(R.id.etUrl);
        EditText etInitPath = findViewById(R.id.etInitPath);
        EditText etUsername = findViewById(R.id.etUsername);
        EditText etPassword = findViewById(R.id.etPassword);

        etName.setFocusableInTouchMode(true);
        // Puts the cursor in the name field when the dialog opens.
        etName.requestFocus();

        findViewById(R.id.btnConfirm).setOnClickListener(v -> {
            String name = StringsKt.trim(etName.getText().toString()).toString();
            // Only the name and address are required; the path, username and password may be empty
            // strings.
            if (name.length() == 0) {
                Toast.makeText(getContext(), getContext().getString(R.string.toast_drive_name_required), Toast.LENGTH_SHORT).show();
                return;
            }
            String url = StringsKt.trim(etUrl.getText().toString()).toString();
            if (url.length() == 0) {
                Toast.makeText(getContext(), getContext().getString(R.string.toast_webdav_addr_required), Toast.LENGTH_SHORT).show();
                return;
            }
            String normalizedUrl = url;
            if (!StringsKt.endsWith(normalizedUrl, "/", false)) {
                normalizedUrl = normalizedUrl + "/";
            }
            String rawInitPath = StringsKt.trim(etInitPath.getText().toString()).toString();
            String initPath = normalizeInitPath(rawInitPath);
            String username = StringsKt.trim(etUsername.getText().toString()).toString();
            // The password is trimmed as well, so leading or trailing spaces typed into it are
            // removed.
            String password = StringsKt.trim(etPassword.getText().toString()).toString();
            JSONObject driveJO = new JSONObject();
            try {
                driveJO.put("url", normalizedUrl);
                driveJO.put("initPath", initPath);
                driveJO.put("username", username);
                driveJO.put("password", password);
            } catch (JSONException e) {
                // sneakyThrow throws e itself; the throw keyword only marks this branch as ending
                // the lambda.
                throw sneakyThrow(e);
            }
            // Local copy, so the null check and the call use the same reference.
            Function3<? super String, ? super DriveType, ? super String, Unit> callback = onConfirm;
            if (callback != null) {
                callback.invoke(name, DriveType.WEBDAV, driveJO.toString());
            }
            // Dismisses whether or not a callback was present.
            dismiss();
        });

        findViewById(R.id.btnCancel).setOnClickListener(v -> dismiss());
    }

    /**
     * Returns this so the call can be chained after the constructor.
     */
    public final WebdavDialog onConfirm(Function3<? super String, ? super DriveType, ? super String, Unit> callback) {
        this.onConfirm = callback;
        return this;
    }

    /**
     * Removes at most one slash at each end: "/a/b/" gives "a/b", "//a" gives "/a", and "/" gives
     * "" (the leading strip empties it before the trailing check).
     */
    private String normalizeInitPath(String raw) {
        String initPath = raw;
        if (StringsKt.startsWith(initPath, "/", false)) {
            initPath = initPath.substring(1);
        }
        if (StringsKt.endsWith(initPath, "/", false)) {
            initPath = initPath.substring(0, initPath.length() - 1);
        }
        return initPath;
    }

    // Rethrows a checked exception unchanged, without wrapping it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
