/*
 * One factory class whose variant, fixed at construction, selects the input type it accepts and
 * the fetcher it builds. Variants 1, 2, 3 and 6 build a fetcher for a Bitmap, byte array,
 * ByteBuffer or Drawable every time. The other variants take a ParsedUri and return a fetcher only
 * when its scheme matches, and null otherwise. The three InMemoryFetcher variants differ only in
 * the mode number passed.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import java.nio.ByteBuffer;

public final class SourceFetcherFactory implements FetcherFactory {
    public final int variant;

    public SourceFetcherFactory(int i) {
        this.variant = i;
    }

    @Override
    public final ImageFetcher create(Object obj, StringContext stringContext, ImageRequestRunner imageRequestRunner) {
        int i = this.variant;
        ImageFetcher imageFetcher = null;
        // obj is cast without a check, so an input of the wrong type for the variant throws
        // ClassCastException.
        switch (i) {
            case 0: {
                ParsedUri uri = (ParsedUri) obj;
                Bitmap.Config[] configArr = ImageUtils.VALID_CONFIGS;
                // Matches only file URIs whose first path segment is android_asset.
                return EqualityUtils.areEqual(uri.scheme, "file") && EqualityUtils.areEqual(CollectionUtilsKt.firstOrNull(CoreUtils.pathSegments(uri)), "android_asset") ? new UriSourceFetcher(uri, stringContext, 0) : imageFetcher;
            }
            case 1: {
                Bitmap bitmap = (Bitmap) obj;
                return new BitmapFetcher(bitmap);
            }
            case 2: {
                byte[] bytes = (byte[]) obj;
                return new InMemoryFetcher(bytes, stringContext, 0);
            }
            case 3: {
                ByteBuffer byteBuffer = (ByteBuffer) obj;
                return new InMemoryFetcher(byteBuffer, stringContext, 1);
            }
            case 4: {
                ParsedUri uri = (ParsedUri) obj;
                return EqualityUtils.areEqual(uri.scheme, "content") ? new ContentUriFetcher(uri, stringContext) : imageFetcher;
            }
            case 5: {
                ParsedUri uri = (ParsedUri) obj;
                return EqualityUtils.areEqual(uri.scheme, "data") ? new UriSourceFetcher(uri, stringContext, 1) : imageFetcher;
            }
            case 6: {
                Drawable drawable = (Drawable) obj;
                return new InMemoryFetcher(drawable, stringContext, 2);
            }
            case 7: {
                ParsedUri uri = (ParsedUri) obj;
                String scheme = uri.scheme;
                // A missing scheme counts as a file URI, but the path must be present.
                if ((scheme == null || scheme.equals("file")) && uri.path != null) {
                    Bitmap.Config[] configArr = ImageUtils.VALID_CONFIGS;
                    // Asset URIs are handled by the asset fetcher instead.
                    if (!EqualityUtils.areEqual(uri.scheme, "file") || !EqualityUtils.areEqual(CollectionUtilsKt.firstOrNull(CoreUtils.pathSegments(uri)), "android_asset")) {
                        imageFetcher = new FileFetcher(uri, stringContext);
                    }
                }
                return imageFetcher;
            }
            case 8: {
                ParsedUri uri = (ParsedUri) obj;
                // The scheme must equal the exact string "jar:file".
                return EqualityUtils.areEqual(uri.scheme, "jar:file") ? new JarUrlFetcher(uri, stringContext) : imageFetcher;
            }
            default: {
                ParsedUri uri = (ParsedUri) obj;
                // Every variant outside 0 to 8 lands here and accepts only the android.resource
                // scheme.
                return EqualityUtils.areEqual(uri.scheme, "android.resource") ? new UriSourceFetcher(uri, stringContext, 2) : imageFetcher;
            }
        }
    }
}
