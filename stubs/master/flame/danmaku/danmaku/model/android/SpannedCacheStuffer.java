// Stand-in for DanmakuFlameMaster's SpannedCacheStuffer (master.flame.danmaku.danmaku.model.android): measures
// a danmaku's text (spans included) and draws its stroke and background. The app's FancyCacheStuffer
// extends it; the stand-in renderer calls none of it, since it draws nothing.
package master.flame.danmaku.danmaku.model.android;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.Layout;
import android.text.TextPaint;

import master.flame.danmaku.danmaku.model.BaseDanmaku;

public class SpannedCacheStuffer {

    /** Sets paintWidth and paintHeight: the widest line and the line heights, with the padding on each side. */
    public void measure(BaseDanmaku danmaku, TextPaint paint, boolean fromWorkerThread) {
        CharSequence text = danmaku.text != null ? danmaku.text : "";
        float width = 0;
        int lines = 0;
        int start = 0;
        while (start <= text.length()) {
            int end = indexOfNewline(text, start);
            width = Math.max(width, Layout.getDesiredWidth(text, start, end, paint));
            lines++;
            start = end + 1;
        }
        Paint.FontMetrics metrics = paint.getFontMetrics();
        float lineHeight = metrics.descent - metrics.ascent;
        danmaku.paintWidth = width + danmaku.padding * 2;
        danmaku.paintHeight = lineHeight * lines + danmaku.padding * 2;
    }

    /** Draws one line of text with the stroke paint; the line is the whole text when lineText is null. */
    public void drawStroke(BaseDanmaku danmaku, String lineText, Canvas canvas, float left, float top, Paint paint) {
        String line = lineText != null ? lineText : String.valueOf(danmaku.text);
        canvas.drawText(line, left, top, paint);
    }

    /** The plain stuffer draws no background. */
    public void drawBackground(BaseDanmaku danmaku, Canvas canvas, float left, float top) {
    }

    private static int indexOfNewline(CharSequence text, int from) {
        for (int i = from; i < text.length(); i++) {
            if (text.charAt(i) == '\n') {
                return i;
            }
        }
        return text.length();
    }
}
