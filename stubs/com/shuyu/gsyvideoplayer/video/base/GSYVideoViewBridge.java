// Stand-in for GSYVideoPlayer's GSYVideoViewBridge (com.shuyu.gsyvideoplayer.video.base): the video view's
// player manager. For each source it makes an IPlayerManager through PlayerFactory, drives that manager's
// IMediaPlayer (prepare, start, pause, seek, surface, speed, release) and passes the player's events back
// to its GSYVideoPlayer.
package com.shuyu.gsyvideoplayer.video.base;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Message;
import android.view.Surface;

import com.shuyu.gsyvideoplayer.cache.ICacheManager;
import com.shuyu.gsyvideoplayer.model.GSYModel;
import com.shuyu.gsyvideoplayer.player.IPlayerManager;
import com.shuyu.gsyvideoplayer.player.PlayerFactory;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Map;

import tv.danmaku.ijk.media.exo2.IjkExo2MediaPlayer;
import tv.danmaku.ijk.media.player.IMediaPlayer;

public final class GSYVideoViewBridge implements IMediaPlayer.OnInfoListener {

    private final GSYVideoPlayer videoView;
    private final ICacheManager cacheManager = new PlayerCacheManager();
    private IPlayerManager player;
    private Surface surface;
    private int videoWidth;
    private int videoHeight;

    GSYVideoViewBridge(GSYVideoPlayer videoView) {
        this.videoView = videoView;
    }

    public IPlayerManager getPlayer() {
        return player;
    }

    public boolean isPlaying() {
        IMediaPlayer mediaPlayer = mediaPlayer();
        return mediaPlayer != null && mediaPlayer.isPlaying();
    }

    public int getVideoWidth() {
        return videoWidth;
    }

    public int getVideoHeight() {
        return videoHeight;
    }

    /** Looked up by reflection in the app. */
    public int getBufferedPercentage() {
        IMediaPlayer mediaPlayer = mediaPlayer();
        return mediaPlayer != null ? mediaPlayer.getBufferedPercentage() : 0;
    }

    /** Releases the current player and prepares a new one for the model; failures reach the view's onError. */
    void prepare(GSYModel model) {
        releasePlayer();
        Context context = videoView.getContext();
        IPlayerManager manager = PlayerFactory.getPlayManager();
        Message message = Message.obtain();
        message.obj = model;
        manager.initVideoPlayer(context, message, new ArrayList<>(), cacheManager);
        IMediaPlayer mediaPlayer = manager.getMediaPlayer();
        if (mediaPlayer == null) {
            manager.release();
            videoView.onError(MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
            return;
        }
        player = manager;
        // Events from a player that has been replaced in the meantime are dropped.
        mediaPlayer.setOnPreparedListener(mp -> {
            if (mp == mediaPlayer()) {
                videoView.onPrepared();
            }
        });
        mediaPlayer.setOnCompletionListener(mp -> {
            if (mp == mediaPlayer()) {
                videoView.onAutoCompletion();
            }
        });
        mediaPlayer.setOnErrorListener((mp, what, extra) -> {
            if (mp == mediaPlayer()) {
                videoView.onError(what, extra);
            }
            return true;
        });
        mediaPlayer.setOnInfoListener(this);
        mediaPlayer.setOnVideoSizeChangedListener((mp, width, height) -> {
            if (mp == mediaPlayer()) {
                videoWidth = width;
                videoHeight = height;
                videoView.onVideoSizeChanged();
            }
        });
        if (surface != null) {
            mediaPlayer.setSurface(surface);
        }
        try {
            mediaPlayer.prepareAsync();
        } catch (IllegalStateException e) {
            releasePlayer();
            videoView.onError(MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
        }
    }

    /** The player's info listener; the app chains its own listener in front of this one. */
    @Override
    public boolean onInfo(IMediaPlayer mp, int what, int extra) {
        if (mp == mediaPlayer()) {
            videoView.onInfo(what, extra);
        }
        return true;
    }

    void start() {
        IMediaPlayer mediaPlayer = mediaPlayer();
        if (mediaPlayer != null) {
            mediaPlayer.start();
        }
    }

    void pause() {
        IMediaPlayer mediaPlayer = mediaPlayer();
        if (mediaPlayer != null) {
            mediaPlayer.pause();
        }
    }

    void seekTo(long position) {
        IMediaPlayer mediaPlayer = mediaPlayer();
        if (mediaPlayer != null) {
            mediaPlayer.seekTo(position);
        }
    }

    void setSpeed(float speed) {
        IMediaPlayer mediaPlayer = mediaPlayer();
        if (mediaPlayer != null) {
            mediaPlayer.setSpeed(speed, 1.0f);
        }
    }

    /** The view's surface, or null when it is gone; kept for players prepared later. */
    void setSurface(Surface surface) {
        this.surface = surface;
        IMediaPlayer mediaPlayer = mediaPlayer();
        if (mediaPlayer != null) {
            mediaPlayer.setSurface(surface);
        }
    }

    long getCurrentPosition() {
        IMediaPlayer mediaPlayer = mediaPlayer();
        return mediaPlayer != null ? mediaPlayer.getCurrentPosition() : 0;
    }

    long getDuration() {
        IMediaPlayer mediaPlayer = mediaPlayer();
        return mediaPlayer != null ? mediaPlayer.getDuration() : 0;
    }

    void releasePlayer() {
        if (player != null) {
            IPlayerManager released = player;
            player = null;
            released.release();
        }
        videoWidth = 0;
        videoHeight = 0;
    }

    private IMediaPlayer mediaPlayer() {
        return player != null ? player.getMediaPlayer() : null;
    }

    /** Plays the source through the ExoPlayer disk cache where the player has one, else directly. */
    private static final class PlayerCacheManager implements ICacheManager {

        @Override
        public void doCacheLogic(Context context, IMediaPlayer mediaPlayer, String url, Map<String, String> header,
                                 File cachePath) throws IOException {
            if (mediaPlayer instanceof IjkExo2MediaPlayer) {
                IjkExo2MediaPlayer exoPlayer = (IjkExo2MediaPlayer) mediaPlayer;
                exoPlayer.setCache(true);
                exoPlayer.setCacheDir(cachePath);
            }
            mediaPlayer.setDataSource(context, Uri.parse(url), header);
        }
    }
}
