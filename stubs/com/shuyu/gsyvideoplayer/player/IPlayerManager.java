// Stand-in for GSYVideoPlayer's IPlayerManager (com.shuyu.gsyvideoplayer.player): makes the IMediaPlayer for
// one source and releases it. The video view's manager drives playback through getMediaPlayer().
package com.shuyu.gsyvideoplayer.player;

import android.content.Context;
import android.os.Message;

import com.shuyu.gsyvideoplayer.cache.ICacheManager;
import com.shuyu.gsyvideoplayer.model.VideoOptionModel;

import java.util.List;

import tv.danmaku.ijk.media.player.IMediaPlayer;

public interface IPlayerManager {

    IMediaPlayer getMediaPlayer();

    /** message.obj is the GSYModel to play. */
    void initVideoPlayer(Context context, Message message, List<VideoOptionModel> optionModelList,
                         ICacheManager cacheManager);

    void release();
}
