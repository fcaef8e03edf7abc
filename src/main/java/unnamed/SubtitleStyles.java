package unnamed;

import android.app.Activity;

/**
 * Subtitle look shared by the play screens and the subtitle dialog: the colour choices and the
 * stored size, text colour and outline ("stroke") colour. Values live in PreferenceStore under
 * subtitle_text_size, subtitle_text_color and subtitle_stroke_color.
 */
public final class SubtitleStyles {
    /** ARGB text colours offered, in the order the dialog steps through them. */
    public static final int[] TEXT_COLORS = {0xFFFFFFFF, 0xFFFFEB3B, 0xFF4CAF50, 0xFF03A9F4, 0xFFFF9800, 0xFFF44336};
    public static final String[] TEXT_COLOR_NAMES = {"白色", "黄色", "绿色", "蓝色", "橙色", "红色"};
    /** Outline colours; 0 draws no outline. */
    public static final int[] STROKE_COLORS = {0xFF000000, 0xFF333333, 0xFF1A237E, 0x00000000};
    public static final String[] STROKE_COLOR_NAMES = {"黑色", "深灰", "深蓝", "无"};

    private static final int DEFAULT_TEXT_COLOR = 0xFFFFFFFF;
    private static final int DEFAULT_STROKE_COLOR = 0xFF000000;
    private static final String PREVIEW_TEXT = "字幕样式预览 Subtitle preview";

    private SubtitleStyles() {
    }

    /**
     * The default size for this screen: below 600 dp smallest width 18, up to 959 dp 22, from
     * 960 dp 28.
     */
    private static int screenDefaultSize(Activity activity) {
        int smallest = activity.getResources().getConfiguration().smallestScreenWidthDp;
        if (smallest >= 960) {
            return 28;
        }
        if (smallest >= 600) {
            return 22;
        }
        return 18;
    }

    /** The stored size in sp, or this screen's default when none is stored. */
    public static int getDefaultTextSize(Activity activity) {
        return PreferenceStore.getInstance().getInt("subtitle_text_size", screenDefaultSize(activity));
    }

    /** The size to apply to the subtitle view, in sp. */
    public static float getTextSize(Activity activity) {
        return (float) getDefaultTextSize(activity);
    }

    /** The outline colour drawn under the text. */
    public static int getBackgroundColor() {
        return PreferenceStore.getInstance().getInt("subtitle_stroke_color", DEFAULT_STROKE_COLOR);
    }

    public static String getPreviewText() {
        return PREVIEW_TEXT;
    }

    /** Index of the stored text colour in TEXT_COLORS; 0 when it is not one of them. */
    public static int getTextColorIndex() {
        return indexOf(TEXT_COLORS, PreferenceStore.getInstance().getInt("subtitle_text_color", DEFAULT_TEXT_COLOR));
    }

    /** Index of the stored outline colour in STROKE_COLORS; 0 when it is not one of them. */
    public static int getStrokeColorIndex() {
        return indexOf(STROKE_COLORS, getBackgroundColor());
    }

    private static int indexOf(int[] values, int value) {
        for (int i = 0; i < values.length; i++) {
            if (values[i] == value) {
                return i;
            }
        }
        return 0;
    }
}
