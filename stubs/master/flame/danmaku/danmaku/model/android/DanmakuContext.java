// Stand-in for DanmakuFlameMaster's DanmakuContext (master.flame.danmaku.danmaku.model.android): the display
// settings of a danmaku view, set in a chain, and the factory that makes danmaku. The stand-in renderer
// draws nothing, so of the settings only the scroll speed has an effect (on the factory's durations);
// the others are kept as given.
package master.flame.danmaku.danmaku.model.android;

import java.util.HashMap;
import java.util.Map;

import master.flame.danmaku.danmaku.model.GlobalFlagValues;

public class DanmakuContext {

    public final DanmakuFactory mDanmakuFactory = new DanmakuFactory();
    public final GlobalFlagValues mGlobalFlagValues = new GlobalFlagValues();

    float scrollSpeedFactor = 1.0f;
    private final Map<Integer, Integer> maximumLines = new HashMap<>();
    private float transparency = 1.0f;
    private float scaleTextSize = 1.0f;
    private int danmakuStyle;
    private float danmakuStyleValue;
    private int margin;
    private SpannedCacheStuffer cacheStuffer;

    public static DanmakuContext create() {
        return new DanmakuContext();
    }

    /** Most lines per danmaku type; a type missing from the map has no limit. */
    public DanmakuContext setMaximumLines(Map<Integer, Integer> maxLinesPair) {
        maximumLines.clear();
        if (maxLinesPair != null) {
            maximumLines.putAll(maxLinesPair);
        }
        return this;
    }

    public DanmakuContext setScrollSpeedFactor(float factor) {
        scrollSpeedFactor = factor;
        return this;
    }

    /** 0 transparent to 1 opaque. */
    public DanmakuContext setDanmakuTransparency(float transparency) {
        this.transparency = transparency;
        return this;
    }

    public DanmakuContext setScaleTextSize(float scale) {
        scaleTextSize = scale;
        return this;
    }

    /** Outline style of the text and its size, such as the stroke width. */
    public DanmakuContext setDanmakuStyle(int style, float value) {
        danmakuStyle = style;
        danmakuStyleValue = value;
        return this;
    }

    /** Gap in pixels between danmaku lines. */
    public DanmakuContext setDanmakuMargin(int margin) {
        this.margin = margin;
        return this;
    }

    /** The proxy of the library's cache pipeline has no counterpart here and is not kept. */
    public DanmakuContext setCacheStuffer(SpannedCacheStuffer cacheStuffer, Object proxy) {
        this.cacheStuffer = cacheStuffer;
        return this;
    }
}
