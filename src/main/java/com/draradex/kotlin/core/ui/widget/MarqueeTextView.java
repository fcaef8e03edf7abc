package com.draradex.kotlin.core.ui.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * A one-line text that scrolls sideways without end when it is too long, whether or not it has
 * focus (live channel and programme names).
 */
public class MarqueeTextView extends AppCompatTextView {

    public MarqueeTextView(Context context) {
        this(context, null);
    }

    public MarqueeTextView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.textViewStyle);
    }

    public MarqueeTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setSingleLine(true);
        setEllipsize(TextUtils.TruncateAt.MARQUEE);
        setMarqueeRepeatLimit(-1);
        setHorizontallyScrolling(true);
    }

    /** Starts the scrolling: a marquee runs while its view is selected. */
    public static void startMarquee(MarqueeTextView view) {
        view.setSelected(true);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Posted, so the text is laid out before the marquee measures it.
        post(() -> startMarquee(this));
    }

    @Override
    public boolean isFocused() {
        // The marquee of an unfocused text stops; this text scrolls regardless of focus.
        return true;
    }
}
