// Stand-in for GSYVideoPlayer's Media3CacheExportUtils (tv.danmaku.ijk.media.exo2): the three steps of a
// cache export that the app's posted tasks (unnamed.DispatchTask, unnamed.TaskRunnable2) run by their
// short names: a announces an exported file to the media store, d and e report success or failure to
// the export's callback.
package tv.danmaku.ijk.media.exo2;

import android.content.Context;
import android.media.MediaScannerConnection;

import java.io.File;

public final class Media3CacheExportUtils {

    private Media3CacheExportUtils() {
    }

    /** Makes the exported file visible to other apps through the media scanner. */
    public static void a(File exportedFile, String mimeType, Context context) {
        MediaScannerConnection.scanFile(context, new String[]{exportedFile.getAbsolutePath()},
                new String[]{mimeType}, null);
    }

    public static void d(ExportCallback callback, File exportedFile) {
        callback.onSuccess(exportedFile);
    }

    public static void e(ExportCallback callback, Exception error) {
        callback.onError(error);
    }

    public interface ExportCallback {
        void onSuccess(File exportedFile);

        void onError(Exception error);
    }
}
