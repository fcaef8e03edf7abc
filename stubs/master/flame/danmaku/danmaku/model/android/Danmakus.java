// Stand-in for DanmakuFlameMaster's Danmakus (master.flame.danmaku.danmaku.model.android): the list a parser
// fills. It keeps the danmaku in the order they are added, whatever sort type it is made with.
package master.flame.danmaku.danmaku.model.android;

import java.util.ArrayList;
import java.util.List;

import master.flame.danmaku.danmaku.model.BaseDanmaku;
import master.flame.danmaku.danmaku.model.IDanmakus;

public class Danmakus implements IDanmakus {

    private final Object lock = new Object();
    private final List<BaseDanmaku> items = new ArrayList<>();

    public Danmakus(int sortType) {
    }

    /** Lock for changing the list from several threads. */
    public Object obtainSynchronizer() {
        return lock;
    }

    public boolean addItem(BaseDanmaku item) {
        synchronized (lock) {
            return items.add(item);
        }
    }

    @Override
    public int size() {
        synchronized (lock) {
            return items.size();
        }
    }
}
