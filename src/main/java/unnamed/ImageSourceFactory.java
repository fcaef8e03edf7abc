/*
 * Turns a Uri, File, okio Path, resource id or string into an ImageSource through
 * Dispatchers.fromUri or fromPath. The kind fixed at construction decides how the source object is
 * cast and converted.
 */
package unnamed;

import android.content.Context;
import android.content.res.Resources;
import android.net.Uri;

import java.io.File;

import okio.Path;

public final class ImageSourceFactory {
    public final int kind;

    public ImageSourceFactory(int kind) {
        this.kind = kind;
    }

    public final ImageSource create(Object source, StringContext stringContext) {
        switch (this.kind) {
            case 0:
                return Dispatchers.fromUri(((Uri) source).toString());
            case 1:
                return Dispatchers.fromPath(((File) source).getPath());
            case 2:
                return Dispatchers.fromPath(((Path) source).toString());
            case 3:
                int resId = ((Number) source).intValue();
                Context context = stringContext.context;
                try {
                    if (context.getResources().getResourceEntryName(resId) == null) {
                        return null;
                    }
                } catch (Resources.NotFoundException e) {
                    return null;
                }
                StringBuilder sb = new StringBuilder("android.resource://");
                sb.append(context.getPackageName());
                sb.append('/');
                sb.append(resId);
                return Dispatchers.fromUri(sb.toString());
            // Any kind other than 0 to 3 treats the source as a URI string.
            default:
                return Dispatchers.fromUri((String) source);
        }
    }
}
