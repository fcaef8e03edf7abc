// Stand-in for DanmakuFlameMaster's GlobalFlagValues (master.flame.danmaku.danmaku.model). In the library
// it holds the renderer's cache-invalidation counters; the stand-in renderer caches nothing, so the app
// only copies the context's instance onto each danmaku and the class has no members.
package master.flame.danmaku.danmaku.model;

public class GlobalFlagValues {
}
