// Stand-in for DanmakuFlameMaster's BaseDanmaku (master.flame.danmaku.danmaku.model): one danmaku (bullet
// comment) with the text, time, style and measured size the app's parser and cache stuffer set and read.
// The stand-in renderer draws none of it.
package master.flame.danmaku.danmaku.model;

public class BaseDanmaku {

    /** Positioned danmaku whose place, motion and alpha are given by the source. */
    public static final int TYPE_SPECIAL = 7;

    public final int type;
    public CharSequence text;
    public float textSize;
    public int textColor;
    public int textShadowColor;
    public int padding;
    public float paintWidth;
    public float paintHeight;
    public float rotationY;
    public float rotationZ;
    public int index;
    public int measureResetFlag;
    public Object tag;
    public Duration duration;
    public DanmakuTimer timer;
    public GlobalFlagValues flags;
    private long time;

    public BaseDanmaku(int type) {
        this.type = type;
    }

    /** Media time in milliseconds at which the danmaku appears. */
    public void setTime(long time) {
        this.time = time;
    }
}
