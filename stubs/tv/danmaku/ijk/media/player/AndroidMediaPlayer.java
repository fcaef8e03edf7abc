// Stand-in for ijkplayer's AndroidMediaPlayer (tv.danmaku.ijk.media.player): an IMediaPlayer that hands
// every call on to the platform's android.media.MediaPlayer and forwards its events.
package tv.danmaku.ijk.media.player;

import android.content.Context;
import android.media.MediaPlayer;
import android.media.PlaybackParams;
import android.net.Uri;
import android.view.Surface;

import java.io.IOException;
import java.util.Map;

public class AndroidMediaPlayer implements IMediaPlayer {

    private final MediaPlayer internalMediaPlayer = new MediaPlayer();
    private boolean prepared;
    private int bufferedPercentage;
    private float speed = 1.0f;
    private float pitch = 1.0f;
    private OnPreparedListener onPreparedListener;
    private OnCompletionListener onCompletionListener;
    private OnErrorListener onErrorListener;
    private OnInfoListener onInfoListener;
    private OnVideoSizeChangedListener onVideoSizeChangedListener;

    public AndroidMediaPlayer() {
        internalMediaPlayer.setOnPreparedListener(mp -> {
            prepared = true;
            if (speed != 1.0f || pitch != 1.0f) {
                applySpeed();
            }
            if (onPreparedListener != null) {
                onPreparedListener.onPrepared(this);
            }
        });
        internalMediaPlayer.setOnCompletionListener(mp -> {
            if (onCompletionListener != null) {
                onCompletionListener.onCompletion(this);
            }
        });
        internalMediaPlayer.setOnErrorListener((mp, what, extra) ->
                onErrorListener != null && onErrorListener.onError(this, what, extra));
        internalMediaPlayer.setOnInfoListener((mp, what, extra) ->
                onInfoListener != null && onInfoListener.onInfo(this, what, extra));
        internalMediaPlayer.setOnVideoSizeChangedListener((mp, width, height) -> {
            if (onVideoSizeChangedListener != null) {
                onVideoSizeChangedListener.onVideoSizeChanged(this, width, height);
            }
        });
        internalMediaPlayer.setOnBufferingUpdateListener((mp, percent) -> bufferedPercentage = percent);
    }

    public MediaPlayer getInternalMediaPlayer() {
        return internalMediaPlayer;
    }

    @Override
    public void setDataSource(Context context, Uri uri, Map<String, String> headers) throws IOException {
        internalMediaPlayer.setDataSource(context, uri, headers);
    }

    @Override
    public void prepareAsync() {
        internalMediaPlayer.prepareAsync();
    }

    @Override
    public void start() {
        internalMediaPlayer.start();
    }

    @Override
    public void pause() {
        internalMediaPlayer.pause();
    }

    @Override
    public void seekTo(long msec) {
        internalMediaPlayer.seekTo((int) msec);
    }

    @Override
    public void release() {
        prepared = false;
        internalMediaPlayer.release();
    }

    @Override
    public void setSurface(Surface surface) {
        internalMediaPlayer.setSurface(surface);
    }

    /** Kept until the player is prepared, since MediaPlayer takes playback parameters only from then on. */
    @Override
    public void setSpeed(float speed, float pitch) {
        this.speed = speed;
        this.pitch = pitch;
        if (prepared) {
            applySpeed();
        }
    }

    @Override
    public boolean isPlaying() {
        return prepared && internalMediaPlayer.isPlaying();
    }

    @Override
    public long getCurrentPosition() {
        return prepared ? internalMediaPlayer.getCurrentPosition() : 0;
    }

    @Override
    public long getDuration() {
        return prepared ? internalMediaPlayer.getDuration() : 0;
    }

    @Override
    public int getVideoWidth() {
        return internalMediaPlayer.getVideoWidth();
    }

    @Override
    public int getVideoHeight() {
        return internalMediaPlayer.getVideoHeight();
    }

    @Override
    public int getBufferedPercentage() {
        return bufferedPercentage;
    }

    @Override
    public void setOnPreparedListener(OnPreparedListener listener) {
        onPreparedListener = listener;
    }

    @Override
    public void setOnCompletionListener(OnCompletionListener listener) {
        onCompletionListener = listener;
    }

    @Override
    public void setOnErrorListener(OnErrorListener listener) {
        onErrorListener = listener;
    }

    @Override
    public void setOnInfoListener(OnInfoListener listener) {
        onInfoListener = listener;
    }

    @Override
    public void setOnVideoSizeChangedListener(OnVideoSizeChangedListener listener) {
        onVideoSizeChangedListener = listener;
    }

    private void applySpeed() {
        internalMediaPlayer.setPlaybackParams(new PlaybackParams().setSpeed(speed).setPitch(pitch));
    }
}
