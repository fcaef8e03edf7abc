// Stand-in for GSYVideoPlayer's SystemPlayerManager (com.shuyu.gsyvideoplayer.player): the IPlayerManager
// that plays through the platform's android.media.MediaPlayer, wrapped in an AndroidMediaPlayer.
package com.shuyu.gsyvideoplayer.player;

import android.content.Context;
import android.net.Uri;
import android.os.Message;
import android.util.Log;

import com.shuyu.gsyvideoplayer.cache.ICacheManager;
import com.shuyu.gsyvideoplayer.model.GSYModel;
import com.shuyu.gsyvideoplayer.model.VideoOptionModel;

import java.io.IOException;
import java.util.List;

import tv.danmaku.ijk.media.player.AndroidMediaPlayer;
import tv.danmaku.ijk.media.player.IMediaPlayer;

public class SystemPlayerManager implements IPlayerManager {

    private static final String TAG = "SystemPlayerManager";

    private AndroidMediaPlayer mediaPlayer;

    @Override
    public IMediaPlayer getMediaPlayer() {
        return mediaPlayer;
    }

    /** Leaves getMediaPlayer null when the message holds no GSYModel or the source is refused. */
    @Override
    public void initVideoPlayer(Context context, Message message, List<VideoOptionModel> optionModelList,
                                ICacheManager cacheManager) {
        if (context == null || message == null || !(message.obj instanceof GSYModel)) {
            return;
        }
        GSYModel model = (GSYModel) message.obj;
        mediaPlayer = new AndroidMediaPlayer();
        mediaPlayer.getInternalMediaPlayer().setLooping(model.isLooping());
        try {
            if (model.isCache() && cacheManager != null) {
                cacheManager.doCacheLogic(context, mediaPlayer, model.getUrl(), model.getMapHeadData(),
                        model.getCachePath());
            } else {
                mediaPlayer.setDataSource(context, Uri.parse(model.getUrl()), model.getMapHeadData());
            }
            if (model.getSpeed() > 0 && model.getSpeed() != 1.0f) {
                mediaPlayer.setSpeed(model.getSpeed(), 1.0f);
            }
        } catch (IOException | RuntimeException e) {
            Log.e(TAG, "initVideoPlayer failed for " + model.getUrl(), e);
            release();
        }
    }

    @Override
    public void release() {
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }
}
