// Stand-in for DanmakuFlameMaster's IDanmakuView (master.flame.danmaku.controller): what the app's danmaku
// loader does with a danmaku view.
package master.flame.danmaku.controller;

import master.flame.danmaku.danmaku.model.BaseDanmaku;
import master.flame.danmaku.danmaku.model.android.DanmakuContext;
import master.flame.danmaku.danmaku.parser.BaseDanmakuParser;

public interface IDanmakuView {

    void setCallback(DrawHandler.Callback callback);

    /** Takes the parser's danmaku for the context; the callback's prepared() follows on the main thread. */
    void prepare(BaseDanmakuParser parser, DanmakuContext config);

    void start(long position);

    void show();

    void hide();

    void showFPS(boolean show);

    void invalidateDanmaku(BaseDanmaku item, boolean remeasure);

    void release();
}
