// Stand-in for DanmakuFlameMaster's AlphaValue (master.flame.danmaku.danmaku.model): the alpha scale of
// danmaku, 0 transparent to MAX opaque.
package master.flame.danmaku.danmaku.model;

public final class AlphaValue {

    public static final int MAX = 255;

    private AlphaValue() {
    }
}
