/*
 * Text transformation that runs an optional delegate first, then converts the whole result through
 * the shared TextConverter when its mode is 1.
 */
package unnamed;

import android.graphics.Rect;
import android.text.method.TransformationMethod;
import android.view.View;

public final class ConvertingTransformation implements TransformationMethod {
    public final TransformationMethod delegate;

    public ConvertingTransformation(TransformationMethod transformationMethod) {
        this.delegate = transformationMethod;
    }

    /**
     * In the layout editor the text is returned untouched, and both steps are skipped. A null
     * result from the delegate is returned as is, and any mode other than 1 leaves the text
     * unconverted.
     */
    @Override
    public final CharSequence getTransformation(CharSequence charSequence, View view) {
        if (view.isInEditMode()) {
            return charSequence;
        }
        TransformationMethod transformationMethod = this.delegate;
        if (transformationMethod != null) {
            charSequence = transformationMethod.getTransformation(charSequence, view);
        }
        return (charSequence == null || TextConverter.getInstance().getMode() != 1) ? charSequence : TextConverter.getInstance().convert(charSequence, 0, charSequence.length());
    }

    /**
     * Focus changes only reach the delegate; with no delegate they are ignored.
     */
    @Override
    public final void onFocusChanged(View view, CharSequence charSequence, boolean z, int i, Rect rect) {
        TransformationMethod transformationMethod = this.delegate;
        if (transformationMethod != null) {
            transformationMethod.onFocusChanged(view, charSequence, z, i, rect);
        }
    }
}
