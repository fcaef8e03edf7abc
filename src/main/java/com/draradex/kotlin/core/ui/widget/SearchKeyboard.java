/*
 * Builds all its rows once in the constructor. First the keys list is filled with the texts. Then
 * newRow adds each horizontal row to this vertical layout, and newKey creates a focusable TextView
 * for each position. Each key's click handler captures its position and reports it with the text
 * at that position in keys, so a position means the same key in the listener and in getKeys.
 */
package com.draradex.kotlin.core.ui.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.draradex.kotlin.debug.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The on-screen keyboard of the search screen, for the D-pad: a row with "clear" and "delete",
 * then the letters A-Z and the digits 0-9, six keys a row. A pressed key is reported to the
 * OnSearchKeyListener with its position in getKeys() (POSITION_CLEAR, POSITION_DELETE, then the
 * letters and digits) and its text.
 */
public class SearchKeyboard extends LinearLayout {
    public static final int POSITION_CLEAR = 0;
    public static final int POSITION_DELETE = 1;
    private static final int COLUMNS = 6;
    private static final String CHARACTERS = "ABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789";

    public interface OnSearchKeyListener {
        void onSearchKey(int position, String key);
    }

    private final List<String> keys = new ArrayList<>();
    private OnSearchKeyListener listener;

    public SearchKeyboard(Context context) {
        this(context, null);
    }

    public SearchKeyboard(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        // keys must be complete before any newKey call, because newKey reads its label from it.
        keys.add(context.getString(R.string.search_keyboard_clear));
        keys.add(context.getString(R.string.search_keyboard_delete));
        for (int i = 0; i < CHARACTERS.length(); i++) {
            keys.add(String.valueOf(CHARACTERS.charAt(i)));
        }
        LinearLayout actions = newRow();
        // Each action key has weight 3 of a total of 6, so clear and delete each span half the
        // row, the width of three letter keys.
        actions.addView(newKey(POSITION_CLEAR), new LayoutParams(0, LayoutParams.WRAP_CONTENT, COLUMNS / 2f));
        actions.addView(newKey(POSITION_DELETE), new LayoutParams(0, LayoutParams.WRAP_CONTENT, COLUMNS / 2f));
        LinearLayout row = null;
        for (int position = 2; position < keys.size(); position++) {
            // A new row starts at positions 2, 8, 14 and so on: the 36 letters and digits make six
            // full rows of six keys below the action row.
            if ((position - 2) % COLUMNS == 0) {
                row = newRow();
            }
            row.addView(newKey(position), new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        }
    }

    public void setOnSearchKeyListener(OnSearchKeyListener listener) {
        this.listener = listener;
    }

    /** The keys' texts by position. */
    public List<String> getKeys() {
        // A read-only view of the list, so callers can look up texts but cannot change them.
        return Collections.unmodifiableList(keys);
    }

    private LinearLayout newRow() {
        LinearLayout row = new LinearLayout(getContext());
        row.setOrientation(HORIZONTAL);
        addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        return row;
    }

    private TextView newKey(int position) {
        TextView key = new TextView(getContext());
        key.setText(keys.get(position));
        key.setGravity(Gravity.CENTER);
        key.setTextColor(Color.WHITE);
        key.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        int padding = (int) (8 * getResources().getDisplayMetrics().density);
        key.setPadding(padding, padding, padding, padding);
        key.setFocusable(true);
        key.setClickable(true);
        // The focused key gets the focus shape as its background; 0 removes it when focus leaves.
        key.setOnFocusChangeListener((v, hasFocus) ->
                v.setBackgroundResource(hasFocus ? R.drawable.shape_option_focus_ui_shell : 0));
        key.setOnClickListener(v -> {
            // With no listener set, a click does nothing.
            if (listener != null) {
                listener.onSearchKey(position, keys.get(position));
            }
        });
        return key;
    }
}
