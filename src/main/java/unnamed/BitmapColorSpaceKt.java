/*
 * Converts between Android bitmaps and ColorSpaceModel. Reading a bitmap's color space gives
 * ColorSpaces.DEFAULT when the bitmap has none or the converter cannot map it. Creating a bitmap
 * maps the int config and the model back to platform types.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.ColorSpace;

public abstract class BitmapColorSpaceKt {
    public static final ColorSpaceModel toColorSpace(Bitmap bitmap) {
        ColorSpace colorSpace = bitmap.getColorSpace();
        if (colorSpace != null) {
            ColorSpaceModel converted = ColorSpaceConverter.fromAndroid(colorSpace);
            if (converted != null) {
                return converted;
            }
        }
        return ColorSpaces.DEFAULT;
    }

    public static final Bitmap createBitmap(int width, int height, int config, boolean hasAlpha, ColorSpaceModel colorSpace) {
        return Bitmap.createBitmap(null, width, height, BitmapConfigs.toBitmapConfig(config), hasAlpha, ColorSpaceConverter.toAndroid(colorSpace));
    }
}
