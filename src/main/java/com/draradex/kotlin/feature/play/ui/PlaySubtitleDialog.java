/*
 * Shows a subtitle settings dialog whose buttons pick a subtitle source and step through size,
 * text color, stroke color, weight and timing offset. Each stepper writes its new value to
 * PreferenceStore, refreshes its label, restyles the preview view from the stored values and then
 * calls the matching listener set through the chained on... setters. The size and time steppers
 * compute from their on-screen labels, while the color and weight steppers compute from stored
 * values, so onCreate must fill the labels before any click. Reset writes all five keys back to
 * defaults and reports the change through the same listeners.
 */
package com.draradex.kotlin.feature.play.ui;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.widget.TextView;

import com.draradex.kotlin.core.player.TrackInfo;
import com.draradex.kotlin.core.player.subtitle.widget.SimpleSubtitleView;
import com.draradex.kotlin.debug.R;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.ranges.RangesKt;
import kotlin.text.StringsKt;

import unnamed.BaseDialog;
import unnamed.PreferenceStore;
import unnamed.SubtitleStyles;

public final class PlaySubtitleDialog extends BaseDialog {

    private final TrackInfo trackInfo;
    private TextView subtitleSizeText;
    private TextView subtitleTextColorText;
    private TextView subtitleStrokeColorText;
    private TextView subtitleBoldText;
    /**
     * Preview view; applyStyle restyles it after every change so it shows the stored style.
     */
    private SimpleSubtitleView subtitleStyleText;
    private TextView subtitleTimeText;

    // Callbacks
    private Function0<Unit> internalSubtitleListener;
    private Function0<Unit> searchSubtitleListener;
    private Function0<Unit> pickExternalListener;
    /**
     * Each listener may stay null; every call site checks for null, so an unset callback just
     * skips that notification.
     */
    private Function1<? super Integer, Unit> subtitleSelectedListener;
    private Function1<? super Integer, Unit> textSizeListener;
    private Function0<Unit> styleChangeListener;
    private Function1<? super Integer, Unit> timeDelayListener;

    /**
     * changeTimeDelay adds this to the label's seconds, so offsets move in half seconds from zero,
     * e.g. 0 → 0.5 → 1.0.
     */
    @Deprecated
    public static final double TIME_STEP = 0.5; // 0.5秒步进
    @Deprecated
    public static final double MAX_TIME_DELAY = 10.0; // 最大延迟/提前时间（秒）

    /**
     * Size buttons move by this amount and changeTextSize clamps the result to
     * MIN_TEXT_SIZE..MAX_TEXT_SIZE, so 60 + 2 stays 60 and 11 − 2 becomes 10.
     */
    @Deprecated
    public static final int SIZE_STEP = 2;
    @Deprecated
    public static final int MIN_TEXT_SIZE = 10;
    @Deprecated
    public static final int MAX_TEXT_SIZE = 60;

    /**
     * Label for the entry of BOLD_VALUES at the same index; the arrays must stay the same length,
     * because changeBold wraps by BOLD_VALUES.length and updateBoldText uses that index on
     * BOLD_NAMES.
     */
    private static final String[] BOLD_NAMES = {"常规", "粗体"};
    private static final int[] BOLD_VALUES = {0, 1}; // 0=常规, 1=粗体

    /**
     * Only keeps the track info; views are created later in onCreate, so nothing here touches the
     * layout.
     */
    public PlaySubtitleDialog(Context context, TrackInfo trackInfo) {
        super(context, R.style.CustomDialogStyle);

        this.trackInfo = trackInfo;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The layout must be set before initViews, which looks up every control by id and would
        // get null views otherwise.
        setContentView(R.layout.dialog_play_subtitle);
        initViews();
    }

    private void initViews() {

        // "选择内置字幕" 按钮
        findViewById(R.id.selectInternal).setOnClickListener(view -> {
            // Dismisses first, then notifies; with no listener the button only closes the dialog.
            dismiss();
            if (internalSubtitleListener != null) {
                internalSubtitleListener.invoke();
            }
        });

        // 选择本地字幕按钮
        findViewById(R.id.selectLocal).setOnClickListener(view -> {
            dismiss();
            if (pickExternalListener != null) {
                pickExternalListener.invoke();
            }
        });

        // 选择远程字幕
        findViewById(R.id.selectRemote).setOnClickListener(view -> {
            dismiss();
            if (searchSubtitleListener != null) {
                searchSubtitleListener.invoke();
            }
        });

        // Reports -1 to subtitleSelectedListener after dismissing.
        findViewById(R.id.selectClose).setOnClickListener(v -> {
            dismiss();

            if (subtitleSelectedListener != null) {
                subtitleSelectedListener.invoke(-1);
            }
        });

        // 字幕大小
        subtitleSizeText = findViewById(R.id.subtitleSizeText);
        // The size label starts from SubtitleStyles' default, or 18 when no hosting Activity is
        // found; later size steps parse this label, so it must hold a plain integer.
        Activity activity = getHostActivity();
        int defaultSize = activity != null ? SubtitleStyles.getDefaultTextSize(activity) : 18;
        subtitleSizeText.setText(String.valueOf(defaultSize));

        findViewById(R.id.subtitleSizeMinus).setOnClickListener(view -> changeTextSize(-SIZE_STEP));

        findViewById(R.id.subtitleSizePlus).setOnClickListener(view -> changeTextSize(SIZE_STEP));

        // 文字颜色
        subtitleTextColorText = findViewById(R.id.subtitleTextColorText);
        // Color, stroke and weight labels read their stored values now, so the dialog opens
        // showing the current settings.
        updateTextColorText();

        findViewById(R.id.subtitleTextColorMinus).setOnClickListener(view -> changeTextColor(-1));

        findViewById(R.id.subtitleTextColorPlus).setOnClickListener(view -> changeTextColor(1));

        // 描边颜色
        subtitleStrokeColorText = findViewById(R.id.subtitleStrokeColorText);
        updateStrokeColorText();

        findViewById(R.id.subtitleStrokeColorMinus).setOnClickListener(view -> changeStrokeColor(-1));

        findViewById(R.id.subtitleStrokeColorPlus).setOnClickListener(view -> changeStrokeColor(1));

        // 文字粗细
        subtitleBoldText = findViewById(R.id.subtitleBoldText);
        updateBoldText();

        findViewById(R.id.subtitleBoldMinus).setOnClickListener(view -> changeBold(-1));

        findViewById(R.id.subtitleBoldPlus).setOnClickListener(view -> changeBold(1));

        // 预览字幕
        subtitleStyleText = findViewById(R.id.subtitleStyleText);
        subtitleStyleText.setText(SubtitleStyles.getPreviewText());
        // Styles the preview from the store once at startup; each stepper calls applyStyle again
        // after writing.
        applyStyle(subtitleStyleText);

        // 时间轴偏移
        subtitleTimeText = findViewById(R.id.subtitleTimeText);
        // The offset label is built from the stored milliseconds; changeTimeDelay later parses
        // this label rather than the store.
        updateTimeText();

        findViewById(R.id.subtitleTimeMinus).setOnClickListener(view -> changeTimeDelay(-TIME_STEP));

        findViewById(R.id.subtitleTimePlus).setOnClickListener(view -> changeTimeDelay(TIME_STEP));

        // 重置
        findViewById(R.id.subtitleReset).setOnClickListener(view -> {
            // 按屏幕最小宽度确定默认字号
            int defaultTextSize = 18;
            // Default size by smallest width: 960dp or more gives 28, 600–959dp gives 22, and
            // anything smaller or no Activity keeps 18.
            Activity activity1 = getHostActivity();
            if (activity1 != null) {
                int smallestScreenWidthDp = activity1.getResources().getConfiguration().smallestScreenWidthDp;
                if (smallestScreenWidthDp >= 960) {
                    defaultTextSize = 28;
                } else if (smallestScreenWidthDp >= 600) {
                    defaultTextSize = 22;
                }
            }

            // Defaults are stored as raw ints: the two colors as packed color ints, weight 0
            // (regular) and a 0 ms offset.
            int defaultTextColor = -1;
            int defaultStrokeColor = -16777216;
            int defaultTextBold = 0;
            int defaultTimeDelay = 0;

            // The old offset is read before it is overwritten so the listener can be sent the
            // difference.
            int previousTimeDelay = PreferenceStore.getStore().getInt("subtitle_time_delay", 0);

            // setInt takes the value first and the key second.
            PreferenceStore.setInt(defaultTextSize, "subtitle_text_size");
            PreferenceStore.setInt(defaultTextColor, "subtitle_text_color");
            PreferenceStore.setInt(defaultStrokeColor, "subtitle_stroke_color");
            PreferenceStore.setInt(defaultTextBold, "subtitle_text_bold");
            PreferenceStore.setInt(defaultTimeDelay, "subtitle_time_delay");

            Activity hostActivity = getHostActivity();
            // The label and textSizeListener get SubtitleStyles' default size, which is computed
            // separately from the value just stored above.
            int textSize = hostActivity != null ? SubtitleStyles.getDefaultTextSize(hostActivity) : 18;

            subtitleSizeText.setText(String.valueOf(textSize));
            updateTextColorText();
            updateStrokeColorText();
            updateBoldText();
            // Set directly rather than through updateTimeText; both give the same text once the
            // stored offset is 0.
            subtitleTimeText.setText(formatTimeText(0.0));

            applyStyle(subtitleStyleText);

            if (textSizeListener != null) {
                textSizeListener.invoke(textSize);
            }
            if (styleChangeListener != null) {
                styleChangeListener.invoke();
            }
            // Example: a stored offset of 1500 ms makes reset send -1500, undoing the earlier
            // steps for the receiver.
            if (timeDelayListener != null) {
                // The +/- buttons report their step, and reset reports the step back to 0.
                timeDelayListener.invoke(defaultTimeDelay - previousTimeDelay);
            }
        });
    }

    /**
     * Maps the stored weight to its position in BOLD_VALUES; a stored value not in the array falls
     * back to index 0, so it shows as regular instead of throwing.
     */
    private int getBoldIndex() {
        int boldValue = PreferenceStore.getStore().getInt("subtitle_text_bold", 0);
        for (int i = 0; i < BOLD_VALUES.length; i++) {
            if (BOLD_VALUES[i] == boldValue) {
                return i;
            }
        }
        return 0;
    }

    /**
     * Prefers the owner Activity, then the context if it is an Activity; null makes callers use
     * the size fallback of 18.
     */
    private Activity getHostActivity() {
        Activity activity = getOwnerActivity();
        if (activity != null) {
            return activity;
        }
        Context context = getContext();
        return context instanceof Activity ? (Activity) context : null;
    }

    /**
     * The index from SubtitleStyles is used directly on the names array, so the two must line up.
     */
    private void updateTextColorText() {
        int index = SubtitleStyles.getTextColorIndex();
        subtitleTextColorText.setText(SubtitleStyles.TEXT_COLOR_NAMES[index]);
    }

    private void updateStrokeColorText() {
        int index = SubtitleStyles.getStrokeColorIndex();
        subtitleStrokeColorText.setText(SubtitleStyles.STROKE_COLOR_NAMES[index]);
    }

    private void updateBoldText() {
        int index = getBoldIndex();
        subtitleBoldText.setText(BOLD_NAMES[index]);
    }

    /**
     * Converts stored milliseconds to seconds: 1500 becomes 1.5 and shows as "+1.5秒".
     */
    private void updateTimeText() {
        int delay = PreferenceStore.getStore().getInt("subtitle_time_delay", 0);
        double delaySeconds = delay / 1000.0;
        subtitleTimeText.setText(formatTimeText(delaySeconds));
    }

    /**
     * Reads text color and weight from the store on every call, so callers write the store first;
     * it also clears any shadow and resets the text to the preview string.
     */
    private void applyStyle(SimpleSubtitleView textView) {
        int textColor = PreferenceStore.getStore().getInt("subtitle_text_color", -1);

        textView.setTextColor(textColor);
        textView.setBackGroundTextColor(SubtitleStyles.getBackgroundColor());
        // 清除阴影
        textView.setShadowLayer(0, 0, 0, 0);

        int textBold = PreferenceStore.getStore().getInt("subtitle_text_bold", 0);
        // Only the value 1 means bold; any other stored value renders as regular.
        Typeface typeface = textBold == 1 ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT;
        textView.setTypeface(typeface);

        String current = SubtitleStyles.getPreviewText();
        textView.setText(current);
    }

    /**
     * Works from the label, not the store: a label that is not an integer makes the press do
     * nothing, with no write or callback.
     */
    private void changeTextSize(int delta) {
        String currentText = subtitleSizeText.getText().toString();
        Integer currentSize = StringsKt.toIntOrNull(currentText);
        if (currentSize == null) return;

        int newSize = RangesKt.coerceIn(currentSize + delta, MIN_TEXT_SIZE, MAX_TEXT_SIZE);
        subtitleSizeText.setText(String.valueOf(newSize));

        // The store is written before applyStyle and the listener, so both see the new size.
        PreferenceStore.setInt(newSize, "subtitle_text_size");

        applyStyle(subtitleStyleText);
        if (textSizeListener != null) {
            textSizeListener.invoke(newSize);
        }
    }

    private void changeTextColor(int delta) {
        int currentIndex = SubtitleStyles.getTextColorIndex();
        // Adding the array length before the modulo keeps the index non-negative, so -1 from the
        // first color wraps to the last and +1 from the last wraps to 0.
        int newIndex = (currentIndex + delta + SubtitleStyles.TEXT_COLORS.length) % SubtitleStyles.TEXT_COLORS.length;

        int colorValue = SubtitleStyles.TEXT_COLORS[newIndex];
        PreferenceStore.setInt(colorValue, "subtitle_text_color");

        updateTextColorText();

        applyStyle(subtitleStyleText);
        if (styleChangeListener != null) {
            styleChangeListener.invoke();
        }
    }

    private void changeStrokeColor(int delta) {
        int currentIndex = SubtitleStyles.getStrokeColorIndex();
        int newIndex = (currentIndex + delta + SubtitleStyles.STROKE_COLORS.length) % SubtitleStyles.STROKE_COLORS.length;

        int colorValue = SubtitleStyles.STROKE_COLORS[newIndex];
        PreferenceStore.setInt(colorValue, "subtitle_stroke_color");

        updateStrokeColorText();

        applyStyle(subtitleStyleText);
        if (styleChangeListener != null) {
            styleChangeListener.invoke();
        }
    }

    private void changeBold(int delta) {
        int currentIndex = getBoldIndex();
        // With two entries this toggles: from 0 either -1 or +1 gives 1, and from 1 either gives
        // 0.
        int newIndex = (currentIndex + delta + BOLD_VALUES.length) % BOLD_VALUES.length;

        int boldValue = BOLD_VALUES[newIndex];
        PreferenceStore.setInt(boldValue, "subtitle_text_bold");

        updateBoldText();

        applyStyle(subtitleStyleText);
        if (styleChangeListener != null) {
            styleChangeListener.invoke();
        }
    }

    /**
     * Turns the label back into seconds by stripping "秒" and "+". Text rejected by toDoubleOrNull or
     * Double.parseDouble gives 0.
     */
    private double parseTimeText() {
        String text = subtitleTimeText.getText()
                .toString()
                .replace("秒", "")
                .replace("+", "");
        double value = 0.0;
        try {
            if (StringsKt.toDoubleOrNull(text) != null) {
                value = Double.parseDouble(text);
            }
        } catch (NumberFormatException e) {
            // 无法解析时按 0 处理
        }
        return value;
    }

    private void changeTimeDelay(double delta) {
        double seconds = parseTimeText();
        // Range is -10 to +10 seconds: label "+9.5秒" parses to 9.5, plus 0.5 gives 10.0, and a
        // further plus stays at 10.0.
        double newTime = RangesKt.coerceIn(seconds + delta, -MAX_TIME_DELAY, MAX_TIME_DELAY);

        subtitleTimeText.setText(formatTimeText(newTime));
        // Seconds are rounded to whole milliseconds before storing, so 1.5 s is stored as 1500.
        int milliseconds = (int) Math.round(newTime * 1000.0);
        PreferenceStore.setInt(milliseconds, "subtitle_time_delay");
        if (timeDelayListener != null) {
            // The listener gets the step, not the new total: ±0.5 s is sent as ±500.
            timeDelayListener.invoke((int) Math.round(delta * 1000.0));
        }
    }

    /**
     * Zero gets no sign, positives get "+", and negatives keep Double.toString's minus, e.g. 1.0 →
     * "+1.0秒" and -0.5 → "-0.5秒"; parseTimeText strips "秒" and "+" to read these back.
     */
    private String formatTimeText(double time) {
        if (time == 0.0) return "0秒";
        if (time > 0) return "+" + time + "秒";
        return time + "秒";

    }

    // Public setters for callbacks
    public PlaySubtitleDialog onInternalSubtitle(Function0<Unit> listener) {

        // Each setter stores the callback and returns this for chaining; the fields are read only
        // when a button is pressed, so a callback set after the dialog is built still takes
        // effect.
        this.internalSubtitleListener = listener;
        return this;
    }

    public PlaySubtitleDialog onSearchSubtitle(Function0<Unit> listener) {

        this.searchSubtitleListener = listener;
        return this;
    }

    public PlaySubtitleDialog onPickExternal(Function0<Unit> listener) {

        this.pickExternalListener = listener;
        return this;
    }

    public PlaySubtitleDialog onSubtitleSelected(Function1<? super Integer, Unit> listener) {

        this.subtitleSelectedListener = listener;
        return this;
    }

    public PlaySubtitleDialog onTextSizeChange(Function1<? super Integer, Unit> listener) {

        this.textSizeListener = listener;
        return this;
    }

    public PlaySubtitleDialog onStyleChange(Function0<Unit> listener) {

        this.styleChangeListener = listener;
        return this;
    }

    public PlaySubtitleDialog onTimeDelayChange(Function1<? super Integer, Unit> listener) {

        this.timeDelayListener = listener;
        return this;
    }

    /**
     * Gives outside code the same bold value and name arrays the dialog itself uses.
     */
    public static final class Companion {
        public final int[] getBOLD_VALUES() {
            return BOLD_VALUES;
        }

        public final String[] getBOLD_NAMES() {
            return BOLD_NAMES;
        }
    }
}
