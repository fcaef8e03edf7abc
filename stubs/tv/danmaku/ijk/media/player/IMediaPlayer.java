// Stand-in for ijkplayer's IMediaPlayer (tv.danmaku.ijk.media.player). The native ijkplayer engine is
// not served; this interface is the player contract that GSYVideoPlayer's stand-in drives and that
// IjkExo2MediaPlayer (media3 ExoPlayer) and AndroidMediaPlayer (android.media.MediaPlayer) implement.
package tv.danmaku.ijk.media.player;

import android.content.Context;
import android.net.Uri;
import android.view.Surface;

import java.io.IOException;
import java.util.Map;

/**
 * Unlike ijkplayer's IMediaPlayer, this interface declares no MEDIA_INFO or MEDIA_ERROR constants
 * and no setLooping or setAudioStreamType, so players define their own codes and setters.
 */
public interface IMediaPlayer {

    void setDataSource(Context context, Uri uri, Map<String, String> headers) throws IOException;

    void prepareAsync();

    void start();

    void pause();

    void seekTo(long msec);

    void release();

    void setSurface(Surface surface);

    void setSpeed(float speed, float pitch);

    boolean isPlaying();

    long getCurrentPosition();

    long getDuration();

    int getVideoWidth();

    int getVideoHeight();

    int getBufferedPercentage();

    void setOnPreparedListener(OnPreparedListener listener);

    void setOnCompletionListener(OnCompletionListener listener);

    void setOnErrorListener(OnErrorListener listener);

    void setOnInfoListener(OnInfoListener listener);

    void setOnVideoSizeChangedListener(OnVideoSizeChangedListener listener);

    interface OnPreparedListener {
        void onPrepared(IMediaPlayer mp);
    }

    interface OnCompletionListener {
        void onCompletion(IMediaPlayer mp);
    }

    interface OnErrorListener {
        boolean onError(IMediaPlayer mp, int what, int extra);
    }

    interface OnInfoListener {
        boolean onInfo(IMediaPlayer mp, int what, int extra);
    }

    interface OnVideoSizeChangedListener {
        void onVideoSizeChanged(IMediaPlayer mp, int width, int height);
    }
}
