/*
 * Font callback that passes the fetched typeface to its target, or on failure the fallback
 * typeface given at construction, unless it has been cancelled.
 */
package unnamed;

import android.graphics.Typeface;

public final class CancellableFontCallback extends FontCallback {
    /**
     * Once true, both callbacks return without calling the target, so a late result is ignored.
     */
    public boolean cancelled;
    public final FontCallbackTarget callback;
    public final Typeface typeface;

    public CancellableFontCallback(FontCallbackTarget fontCallbackTarget, Typeface typeface) {
        this.typeface = typeface;
        this.callback = fontCallbackTarget;
    }

    @Override
    public final void onFontRetrievalFailed(int i) {
        if (this.cancelled) {
            return;
        }
        this.callback.apply(this.typeface);
    }

    @Override
    public final void onFontRetrieved(Typeface typeface, boolean z) {
        if (this.cancelled) {
            return;
        }
        this.callback.apply(typeface);
    }
}
