/*
 * Builds and shows a popup list anchored to a control-bar view, in one of two modes picked by the
 * Companion factory. showSingle and showMulti each wrap a vertical LinearLayout in a ScrollView,
 * make one focusable TextView per label, draw each one through render, then call showOver to place
 * the popup and move focus to one item. In single-choice mode a click dismisses the popup and
 * reports the position. In multi-choice mode the on/off state lives in the menu's checked set,
 * which toggleItem flips, redraws and reports while the popup stays open.
 */
package com.draradex.kotlin.feature.play.ui;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.StateListDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ScrollView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import unnamed.ToggleClickListener;

/**
 * The small list that opens above a control-bar button (speed, screen display): either one choice
 * (a click picks it and closes the list) or several switches (a click toggles one and the list
 * stays open). Items are focusable for the remote's D-pad.
 */
public final class PlayerPopupMenu extends PopupWindow {
    /**
     * The constructor is private, so menus are only built through this object's showSingle and
     * showMulti.
     */
    public static final Companion Companion = new Companion();

    private static final int COLOR_TEXT = 0xFFFFFFFF;
    private static final int COLOR_SELECTED = 0xFFFFC107;
    private static final int COLOR_BACKGROUND = 0xE6202020;
    private static final int COLOR_FOCUSED = 0x55FFFFFF;

    /** Picked item of a single-choice list. */
    public interface OnSingleSelectCallback {
        void onSelect(int position);
    }

    /** A switch of a multi-choice list changed. */
    public interface OnMultiToggleCallback {
        void onToggle(int index, boolean checked);
    }

    private final List<String> labels;
    /**
     * Insertion order is the order items were switched on, and a position is never stored twice.
     */
    private final LinkedHashSet<Integer> checked = new LinkedHashSet<>();
    private final List<TextView> itemViews = new ArrayList<>();

    private PlayerPopupMenu(View content, int width, List<String> labels) {
        // Passing true as the focusable flag lets the popup take key focus, so D-pad keys move
        // between items instead of reaching the view behind it.
        super(content, width, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        this.labels = labels;
        setBackgroundDrawable(new ColorDrawable(COLOR_BACKGROUND));
        setOutsideTouchable(true);
    }

    public boolean isChecked(int position) {
        return checked.contains(position);
    }

    /** The indices switched on, in the order they were switched on. */
    public Set<Integer> getCheckedItems() {
        // Returns the live set rather than a copy, so later toggles show through in what the
        // caller holds.
        return checked;
    }

    /**
     * position must be a valid index into both labels and itemViews. In single mode, a
     * selectedIndex outside that range (for example -1) highlights no item.
     */
    private void render(int position, boolean multi, int selectedIndex) {
        TextView item = itemViews.get(position);
        String label = labels.get(position);
        if (multi) {
            boolean on = checked.contains(position);
            // The ideographic space stands in for the check mark on switches that are off, so the
            // labels of on and off items line up roughly.
            item.setText((on ? "\u2714 " : "\u3000 ") + label);
            item.setTextColor(on ? COLOR_SELECTED : COLOR_TEXT);
        } else {
            item.setText(label);
            item.setTextColor(position == selectedIndex ? COLOR_SELECTED : COLOR_TEXT);
        }
    }

    private static TextView newItem(Context context) {
        TextView item = new TextView(context);
        int padH = dp(context, 16);
        int padV = dp(context, 8);
        item.setPadding(padH, padV, padH, padV);
        item.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        item.setGravity(Gravity.CENTER_VERTICAL);
        item.setFocusable(true);
        item.setClickable(true);
        StateListDrawable background = new StateListDrawable();
        // StateListDrawable uses the first state set that matches, so the empty catch-all set must
        // come last or it would hide the focused and pressed colours.
        background.addState(new int[]{android.R.attr.state_focused}, new ColorDrawable(COLOR_FOCUSED));
        background.addState(new int[]{android.R.attr.state_pressed}, new ColorDrawable(COLOR_FOCUSED));
        background.addState(new int[]{}, new ColorDrawable(Color.TRANSPARENT));
        item.setBackground(background);
        return item;
    }

    private static int dp(Context context, int value) {
        // Example: at density 2.0, 16 dp becomes 32 px, and 8 dp becomes 16 px.
        return Math.round(value * context.getResources().getDisplayMetrics().density);
    }

    private static LinearLayout newList(Context context, ScrollView[] scrollOut) {
        ScrollView scroll = new ScrollView(context);
        LinearLayout list = new LinearLayout(context);
        list.setOrientation(LinearLayout.VERTICAL);
        scroll.addView(list, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // The ScrollView goes out through the array because it must be the popup's content, while
        // the returned LinearLayout is where the items are added.
        scrollOut[0] = scroll;
        return list;
    }

    /** Opens the list above [anchor] (below it when there is no room above). */
    private void showOver(View anchor, View focus) {
        View content = getContentView();
        // The popup has not been laid out yet, so it is measured here at its exact width with no
        // height limit to get its full natural height.
        content.measure(View.MeasureSpec.makeMeasureSpec(getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        int height = content.getMeasuredHeight();
        int[] location = new int[2];
        anchor.getLocationInWindow(location);
        // Example: anchor top at y=900, anchor height 80, popup height 400. Since 900 ≥ 400, the
        // offset is −480, which moves the drop-down from the anchor's bottom (980) up to 500, so
        // the popup ends at the anchor's top. With less room above, the offset is 0 and the popup
        // opens below.
        int yOffset = location[1] >= height ? -(anchor.getHeight() + height) : 0;
        showAsDropDown(anchor, 0, yOffset);
        if (focus != null) {
            focus.requestFocus();
        }
    }

    public static final class Companion {
        private Companion() {
        }

        /**
         * A single-choice list: [selectedIndex] is highlighted and focused; a click closes the list
         * and reports the position.
         */
        public final PlayerPopupMenu showSingle(Context context, View anchor, List<String> labels, int selectedIndex, int width, OnSingleSelectCallback callback) {
            ScrollView[] scroll = new ScrollView[1];
            LinearLayout list = newList(context, scroll);
            PlayerPopupMenu menu = new PlayerPopupMenu(scroll[0], width, labels);
            for (int i = 0; i < labels.size(); i++) {
                TextView item = newItem(context);
                final int position = i;
                item.setOnClickListener(view -> {
                    // The popup is dismissed before the callback runs, so the callback already
                    // sees a closed menu.
                    menu.dismiss();
                    callback.onSelect(position);
                });
                list.addView(item);
                menu.itemViews.add(item);
                menu.render(i, false, selectedIndex);
            }
            // The highlighted item also gets focus, so the D-pad starts at the current choice. An
            // index outside the list leaves focus unchanged.
            View focus = selectedIndex >= 0 && selectedIndex < menu.itemViews.size() ? menu.itemViews.get(selectedIndex) : null;
            menu.showOver(anchor, focus);
            return menu;
        }

        /**
         * A list of switches: the items in [checkedItems] start on; each click toggles one and
         * reports it, and the list stays open.
         */
        public final PlayerPopupMenu showMulti(Context context, View anchor, List<String> labels, Set<Integer> checkedItems, int width, OnMultiToggleCallback callback) {
            ScrollView[] scroll = new ScrollView[1];
            LinearLayout list = newList(context, scroll);
            PlayerPopupMenu menu = new PlayerPopupMenu(scroll[0], width, labels);
            // The caller's set is copied into the menu's own set, so later toggles do not change
            // checkedItems.
            menu.checked.addAll(checkedItems);
            for (int i = 0; i < labels.size(); i++) {
                TextView item = newItem(context);
                item.setOnClickListener(new ToggleClickListener(menu, item, callback, i));
                list.addView(item);
                menu.itemViews.add(item);
                menu.render(i, true, -1);
            }
            // Focus starts on the first switch. With no labels, nothing is focused.
            menu.showOver(anchor, menu.itemViews.isEmpty() ? null : menu.itemViews.get(0));
            return menu;
        }

        /** Toggles switch [position] of [menu], redraws its [label] and reports the new state. */
        public static void toggleItem(PlayerPopupMenu menu, TextView label, OnMultiToggleCallback callback, int position, View view) {
            // remove returns true only if the switch was on, so on is false in that case.
            // Otherwise the position is added back at the end of the order. Example: with {2, 0}
            // checked, toggling 1 gives {2, 0, 1}, and toggling 2 gives {0}.
            boolean on = !menu.checked.remove(position);
            if (on) {
                menu.checked.add(position);
            }
            menu.render(position, true, -1);
            callback.onToggle(position, on);
        }
    }
}
