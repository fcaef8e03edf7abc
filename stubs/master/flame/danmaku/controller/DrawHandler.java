// Stand-in for DanmakuFlameMaster's DrawHandler (master.flame.danmaku.controller). In the library it runs
// the drawing loop; the stand-in renderer has none, and the app uses only its Callback, which the stand-in
// DanmakuView calls when it is prepared.
package master.flame.danmaku.controller;

import master.flame.danmaku.danmaku.model.BaseDanmaku;
import master.flame.danmaku.danmaku.model.DanmakuTimer;

public final class DrawHandler {

    private DrawHandler() {
    }

    public interface Callback {
        void prepared();

        void updateTimer(DanmakuTimer timer);

        void danmakuShown(BaseDanmaku danmaku);

        void drawingFinished();
    }
}
