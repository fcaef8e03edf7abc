// Stand-in for the Thunder download SDK (com.xunlei.downloadlib), a native engine that no registry serves:
// one file of a torrent. The app only passes it on.
package com.xunlei.downloadlib.parameter;

public class TorrentFileInfo {
}
