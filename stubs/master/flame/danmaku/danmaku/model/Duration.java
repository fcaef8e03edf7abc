// Stand-in for DanmakuFlameMaster's Duration (master.flame.danmaku.danmaku.model): how long a danmaku stays
// on screen, in milliseconds.
package master.flame.danmaku.danmaku.model;

public class Duration {

    private final long value;

    public Duration(long value) {
        this.value = value;
    }
}
