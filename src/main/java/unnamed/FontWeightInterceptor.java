/*
 * Value object holding one font-weight adjustment. equals, hashCode and toString all derive from
 * that single int, so two interceptors with the same adjustment are equal and hash alike.
 */
package unnamed;

public final class FontWeightInterceptor implements BeginGate {
    public final int fontWeightAdjustment;

    public FontWeightInterceptor(int fontWeightAdjustment) {
        this.fontWeightAdjustment = fontWeightAdjustment;
    }

    @Override
    public final boolean equals(Object other) {
      if (this == other) {
        return true;
      }

      // instanceof is false for null, so equals(null) returns false here.
      if (!(other instanceof FontWeightInterceptor)) {
        return false;
      }

      FontWeightInterceptor that = (FontWeightInterceptor) other;

      return this.fontWeightAdjustment == that.fontWeightAdjustment;
    }

    @Override
    public final int hashCode() {
        // Integer.hashCode returns the int itself, so an adjustment of 100 hashes to 100.
        return Integer.hashCode(this.fontWeightAdjustment);
    }

    @Override
    public final String toString() {
        // The label names the adjustment, closed by a ')' suffix.
        return CodegenHelpers.appendWithSuffix(new StringBuilder("AndroidFontResolveInterceptor(fontWeightAdjustment="), this.fontWeightAdjustment, ')');
    }
}
