// Stand-in for DanmakuFlameMaster's DanmakuTimer (master.flame.danmaku.danmaku.model). In the library it is
// the drawing clock that the renderer advances and every danmaku refers to; the stand-in renderer draws
// nothing and keeps no clock, so the app only passes instances around (parser's mTimer, danmaku.timer,
// DrawHandler.Callback.updateTimer) and the class has no members.
package master.flame.danmaku.danmaku.model;

public class DanmakuTimer {
}
