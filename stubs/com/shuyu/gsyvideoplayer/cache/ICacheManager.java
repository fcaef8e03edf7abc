// Stand-in for GSYVideoPlayer's ICacheManager (com.shuyu.gsyvideoplayer.cache): gives a media player a
// source that is played through a disk cache.
package com.shuyu.gsyvideoplayer.cache;

import android.content.Context;

import java.io.File;
import java.io.IOException;
import java.util.Map;

import tv.danmaku.ijk.media.player.IMediaPlayer;

public interface ICacheManager {

    void doCacheLogic(Context context, IMediaPlayer mediaPlayer, String url, Map<String, String> header,
                      File cachePath) throws IOException;
}
