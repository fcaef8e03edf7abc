package unnamed;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Environment;

import androidx.core.content.ContextCompat;

/**
 * Whether the app may read and write the shared storage (local subtitles, drives, backups). From
 * Android 11 on, for an app targeting 11 or later, that takes all-files access; before, the
 * legacy write permission.
 */
public final class StoragePermissions {
    private StoragePermissions() {
    }

    public static boolean isGranted(Activity activity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R
                && activity.getApplicationInfo().targetSdkVersion >= Build.VERSION_CODES.R) {
            return Environment.isExternalStorageManager();
        }
        return ContextCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                == PackageManager.PERMISSION_GRANTED;
    }
}
