// Stand-in for TvRecyclerView (com.owen.tvrecyclerview), which no registry serves: a RecyclerView for D-pad
// use on top of androidx's. It reports item focus and clicks to an OnItemListener, reports a key that would
// move focus out over an edge to an OnInBorderKeyEventListener, and focuses a chosen position.
package com.owen.tvrecyclerview.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.FocusFinder;
import android.view.KeyEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class TvRecyclerView extends RecyclerView {
    private OnItemListener onItemListener;
    private OnInBorderKeyEventListener onInBorderKeyEventListener;
    private int selectedPosition = NO_POSITION;

    public TvRecyclerView(Context context) {
        this(context, null);
    }

    public TvRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setDescendantFocusability(FOCUS_AFTER_DESCENDANTS);
    }

    public void setOnItemListener(OnItemListener onItemListener) {
        this.onItemListener = onItemListener;
    }

    public void setOnInBorderKeyEventListener(OnInBorderKeyEventListener listener) {
        this.onInBorderKeyEventListener = listener;
    }

    /** The position that gets focus when focus next enters this list. */
    public void setSelectedPosition(int position) {
        selectedPosition = position;
    }

    /** Scrolls to the position and focuses its item. */
    public void setSelection(int position) {
        selectedPosition = position;
        scrollToPosition(position);
        post(() -> focusPosition(position));
    }

    /** Scrolls smoothly to the position and focuses its item. */
    public void setSelectionWithSmooth(int position) {
        selectedPosition = position;
        smoothScrollToPosition(position);
        post(() -> focusPosition(position));
    }

    private void focusPosition(int position) {
        ViewHolder holder = findViewHolderForAdapterPosition(position);
        if (holder != null) holder.itemView.requestFocus();
    }

    /** An item's focus changed: a focused item becomes the selected position. */
    public void onFocusChange(View itemView, boolean hasFocus) {
        int position = getChildAdapterPosition(itemView);
        if (hasFocus && position != NO_POSITION) selectedPosition = position;
    }

    @Override
    public void onChildAttachedToWindow(View child) {
        super.onChildAttachedToWindow(child);
        if (!child.hasOnClickListeners()) {
            child.setOnClickListener(v -> {
                int position = getChildAdapterPosition(v);
                if (onItemListener != null && position != NO_POSITION) onItemListener.onItemClick(this, v, position);
            });
        }
    }

    @Override
    public void requestChildFocus(View child, View focused) {
        int position = getChildAdapterPosition(child);
        if (onItemListener != null && position != NO_POSITION && position != selectedPosition) {
            ViewHolder previous = selectedPosition == NO_POSITION ? null : findViewHolderForAdapterPosition(selectedPosition);
            if (previous != null) onItemListener.onItemPreSelected(this, previous.itemView, selectedPosition);
            onItemListener.onItemSelected(this, child, position);
        }
        if (position != NO_POSITION) selectedPosition = position;
        super.requestChildFocus(child, focused);
    }

    @Override
    public boolean onRequestFocusInDescendants(int direction, android.graphics.Rect previouslyFocusedRect) {
        ViewHolder holder = selectedPosition == NO_POSITION ? null : findViewHolderForAdapterPosition(selectedPosition);
        if (holder != null && holder.itemView.requestFocus()) return true;
        return super.onRequestFocusInDescendants(direction, previouslyFocusedRect);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (event.getAction() == KeyEvent.ACTION_DOWN && onInBorderKeyEventListener != null) {
            int direction = direction(event.getKeyCode());
            View focused = findFocus();
            if (direction != 0 && focused != null
                    && FocusFinder.getInstance().findNextFocus(this, focused, direction) == null
                    && onInBorderKeyEventListener.onInBorderKeyEvent(direction, focused)) {
                return true;
            }
        }
        return super.dispatchKeyEvent(event);
    }

    private static int direction(int keyCode) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_DPAD_UP: return FOCUS_UP;
            case KeyEvent.KEYCODE_DPAD_DOWN: return FOCUS_DOWN;
            case KeyEvent.KEYCODE_DPAD_LEFT: return FOCUS_LEFT;
            case KeyEvent.KEYCODE_DPAD_RIGHT: return FOCUS_RIGHT;
            default: return 0;
        }
    }

    public interface OnItemListener {
        void onItemPreSelected(TvRecyclerView parent, View itemView, int position);

        void onItemSelected(TvRecyclerView parent, View itemView, int position);

        void onItemClick(TvRecyclerView parent, View itemView, int position);
    }

    public interface OnInBorderKeyEventListener {
        boolean onInBorderKeyEvent(int direction, View focused);
    }
}
