// Stand-in for DanmakuFlameMaster's IDisplayer (master.flame.danmaku.danmaku.model): the size and density of
// the surface danmaku are laid out on, handed to the parser.
package master.flame.danmaku.danmaku.model;

public interface IDisplayer {

    int getWidth();

    int getHeight();

    float getDensity();
}
