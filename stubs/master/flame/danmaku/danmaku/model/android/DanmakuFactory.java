// Stand-in for DanmakuFlameMaster's DanmakuFactory (master.flame.danmaku.danmaku.model.android): makes danmaku
// for a DanmakuContext. Motion and alpha of special danmaku only steer drawing, which the stand-in
// renderer does not do, so the fill methods take them and keep nothing.
package master.flame.danmaku.danmaku.model.android;

import master.flame.danmaku.danmaku.model.BaseDanmaku;
import master.flame.danmaku.danmaku.model.Duration;

public class DanmakuFactory {

    private static final long BASE_DURATION_MS = 4000;
    private static final int TYPE_SCROLL_RL = 1;
    private static final int TYPE_SCROLL_LR = 6;

    /** Scrolling danmaku stay on screen for the base time times the context's scroll speed factor (larger is slower). */
    public BaseDanmaku createDanmaku(int type, DanmakuContext context) {
        BaseDanmaku danmaku = new BaseDanmaku(type);
        long duration = BASE_DURATION_MS;
        if ((type == TYPE_SCROLL_RL || type == TYPE_SCROLL_LR) && context.scrollSpeedFactor > 0) {
            duration = (long) (BASE_DURATION_MS * context.scrollSpeedFactor);
        }
        danmaku.duration = new Duration(duration);
        return danmaku;
    }

    public void fillTranslationData(BaseDanmaku danmaku, float beginX, float beginY, float endX, float endY,
                                    long translationDuration, long translationStartDelay, float beginScaleX,
                                    float beginScaleY) {
    }

    public void fillAlphaData(BaseDanmaku danmaku, int beginAlpha, int endAlpha, long alphaDuration) {
    }
}
