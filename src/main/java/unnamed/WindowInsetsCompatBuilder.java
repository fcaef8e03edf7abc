/*
 * Builds a WindowInsetsCompat through the platform WindowInsets.Builder. Each setter converts an
 * Insets to its platform form and hands it to that builder, and build combines the platform result
 * with the per-type insets held by the base class.
 */
package unnamed;

import android.view.WindowInsets;

public class WindowInsetsCompatBuilder extends WindowInsetsCompatImplBase {

    public final WindowInsets.Builder builder;
    public WindowInsetsCompatBuilder(WindowInsetsCompat insets) {
        super(insets);
        // When the given insets have a platform form, the builder starts from it; otherwise it
        // uses the no-argument builder.
        WindowInsets platformInsets = insets.toWindowInsets();
        if (platformInsets != null) {
            builder = WindowInsetsHelper.createBuilder(platformInsets);
        } else {
            builder = WindowInsetsHelper.createBuilder();
        }
    }

    @Override
    public WindowInsetsCompat build() {
        // Runs before builder.build() so anything it writes into the builder is part of the
        // result.
        applyInsetTypes();
        WindowInsetsCompat result = WindowInsetsCompat.toWindowInsetsCompat(builder.build(), null);
        // insetsByType from the base class becomes the new result's overridden insets.
        result.impl.setOverriddenInsets(insetsByType);
        return result;
    }

    @Override
    public void setMandatorySystemGestureInsets(Insets insets) {
        builder.setMandatorySystemGestureInsets(insets.toPlatformInsets());
    }

    @Override
    public void setStableInsets(Insets insets) {
        builder.setStableInsets(insets.toPlatformInsets());
    }

    @Override
    public void setSystemGestureInsets(Insets insets) {
        builder.setSystemGestureInsets(insets.toPlatformInsets());
    }

    @Override
    public void setSystemWindowInsets(Insets insets) {
        builder.setSystemWindowInsets(insets.toPlatformInsets());
    }

    @Override
    public void setTappableElementInsets(Insets insets) {
        builder.setTappableElementInsets(insets.toPlatformInsets());
    }

    /**
     * Starts from a fresh builder with no source insets.
     */
    public WindowInsetsCompatBuilder() {
        builder = WindowInsetsHelper.createBuilder();
    }
}
