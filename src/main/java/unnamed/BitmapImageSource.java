/*
 * Serves a held Bitmap as an image fetch result: fetch ignores its options and returns the bitmap
 * tagged with memory origin.
 */
package unnamed;

import android.graphics.Bitmap;

public final class BitmapImageSource implements ImageFetcher {
  public final Bitmap bitmap;

  public BitmapImageSource(Bitmap bitmap) {
    this.bitmap = bitmap;
  }

  @Override
  public final Object fetch(FetchOptions options) {
    return new ImageResult(new BitmapSource(bitmap), false, DataOrigin.MEMORY);
  }
}
