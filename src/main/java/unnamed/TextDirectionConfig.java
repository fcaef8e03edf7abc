/*
 * Feeds StaticLayout building from a TextView: it reports whether the view scrolls horizontally
 * and sets the builder's text-direction heuristic from the view.
 */
package unnamed;

import android.text.StaticLayout;
import android.widget.TextView;

public final class TextDirectionConfig extends TextViewConfig {
    @Override
    public boolean isScrollable(TextView textView) {
        return textView.isHorizontallyScrollable();
    }

    @Override
    public void configureBuilder(StaticLayout.Builder builder, TextView textView) {
        builder.setTextDirection(textView.getTextDirectionHeuristic());
    }
}
