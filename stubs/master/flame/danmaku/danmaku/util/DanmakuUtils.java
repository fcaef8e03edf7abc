// Stand-in for DanmakuFlameMaster's DanmakuUtils (master.flame.danmaku.danmaku.util): helpers for danmaku.
package master.flame.danmaku.danmaku.util;

import master.flame.danmaku.danmaku.model.BaseDanmaku;

public final class DanmakuUtils {

    private DanmakuUtils() {
    }

    public static void fillText(BaseDanmaku danmaku, CharSequence text) {
        danmaku.text = text;
    }
}
