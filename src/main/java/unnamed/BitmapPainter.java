/*
 * Paints a whole bitmap into whatever size the draw scope has, with an alpha and a color filter
 * that callers may set afterwards. The constructor packs the bitmap's width and height into one
 * long and checks them against the bitmap. The upper 32 bits are read as the width and the lower
 * 32 bits as the height. onDraw passes that source size and the scope's rounded size to
 * DrawScope.drawImage. Equality, hashing and toString cover the image, the source size and the
 * filter quality, but never alpha or the color filter.
 */
package unnamed;

public final class BitmapPainter extends Painter {
   public final ImageHolder image;
   public final int filterQuality;
   /**
    * The width is in the upper 32 bits and the height in the lower 32 bits, so a 100 x 50 bitmap
    * stores 100 and 50.
    */
   public final long srcSize;
   public final long size;
   public float alpha;
   public ColorFilter colorFilter;

   public BitmapPainter(ImageHolder image) {
      long packed = MathUtils.packSize(image.bitmap.getWidth(), image.bitmap.getHeight());
      this.image = image;
      this.srcSize = packed;
      this.filterQuality = 1;
      // Both unpacked dimensions must be non-negative and no larger than the bitmap, otherwise
      // construction fails with "Failed requirement."
      validSize: {
         int width = (int) (this.srcSize >> 32);
         if (width >= 0) {
            int height = (int) (this.srcSize & 4294967295L);
            if (height >= 0 && width <= image.bitmap.getWidth() && height <= image.bitmap.getHeight()) {
               this.size = packed;
               break validSize;
            }
         }

         BindingExceptionThrower.fail("Failed requirement.");
         throw null;
      }

      this.alpha = 1.0F;
   }

   @Override
   public final void applyAlpha(float alpha) {
      this.alpha = alpha;
   }

   @Override
   public final void applyColorFilter(ColorFilter colorFilter) {
      this.colorFilter = colorFilter;
   }

   @Override
   public final void onDraw(DrawScope scope) {
      // The destination size is the scope's float size rounded to whole pixels, so a 99.6 x 40.4
      // scope draws into 100 x 40.
      long dstSize = MathUtils.packSize(
         Math.round(FloatSize.width(scope.size())), Math.round(FloatSize.height(scope.size()))
      );
      float alpha = this.alpha;
      ColorFilter colorFilter = this.colorFilter;
      int filterQuality = this.filterQuality;
      DrawScope.drawImage(scope, this.image, this.srcSize, dstSize, alpha, colorFilter, filterQuality, 328);
   }

   @Override
   public final boolean equals(Object other) {
      boolean result = true;
      if (this != other) {
         same: {
            if (other instanceof BitmapPainter) {
               BitmapPainter painter = (BitmapPainter) other;
               if (ObjectUtils.equal(this.image, painter.image) && TextViewHelper.sameOffset(0L, 0L)
                  && PackedLong.equalPacked(this.srcSize, painter.srcSize)
                  && this.filterQuality == painter.filterQuality) {
                  break same;
               }
            }

            result = false;
         }
      }

      return result;
   }

   @Override
   public final long getIntrinsicSize() {
      return MathUtils.unpackSize(this.size);
   }

   @Override
   public final int hashCode() {
      // Combines the same fields that equals compares, so painters that differ only in alpha or
      // color filter hash alike.
      return Integer.hashCode(this.filterQuality)
         + StringConcat.combine(StringConcat.combine(this.image.hashCode() * 31, 31, 0L), 31, this.srcSize);
   }

   @Override
   public final String toString() {
      StringBuilder builder = new StringBuilder("BitmapPainter(image=");
      builder.append(this.image);
      builder.append(", srcOffset=");
      builder.append((Object) TextViewHelper.formatOffset(0L));
      builder.append(", srcSize=");
      long srcSize = this.srcSize;
      int width = (int) (srcSize >> 32);
      int height = (int) (srcSize & 4294967295L);
      StringBuilder result = builder.append(width + " x " + height);
      result.append(", filterQuality=");
      int filterQuality = this.filterQuality;
      String quality;
      // The constructor fixes filterQuality at 1, so this prints "Low".
      if (filterQuality == 0) {
         quality = "None";
      } else if (filterQuality == 1) {
         quality = "Low";
      } else if (filterQuality == 2) {
         quality = "Medium";
      } else if (filterQuality == 3) {
         quality = "High";
      } else {
         quality = "Unknown";
      }

      result.append(quality);
      result.append(')');
      return result.toString();
   }
}
