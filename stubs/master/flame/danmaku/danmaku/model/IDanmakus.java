// Stand-in for DanmakuFlameMaster's IDanmakus (master.flame.danmaku.danmaku.model): a collection of danmaku,
// as a parser returns it.
package master.flame.danmaku.danmaku.model;

public interface IDanmakus {

    int size();
}
