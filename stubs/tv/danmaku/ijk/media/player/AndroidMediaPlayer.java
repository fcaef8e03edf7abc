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

public class AndroidMediaPlayer extends AbstractMediaPlayer {

    private final MediaPlayer internalMediaPlayer = new MediaPlayer();
    private boolean prepared;
    private int bufferedPercentage;
    private float speed = 1.0f;
    private float pitch = 1.0f;

    public AndroidMediaPlayer() {
        internalMediaPlayer.setOnPreparedListener(mp -> {
            prepared = true;
            if (speed != 1.0f || pitch != 1.0f) {
                applySpeed();
            }
            notifyOnPrepared();
        });
        internalMediaPlayer.setOnCompletionListener(mp -> notifyOnCompletion());
        internalMediaPlayer.setOnErrorListener((mp, what, extra) -> notifyOnError(what, extra));
        internalMediaPlayer.setOnInfoListener((mp, what, extra) -> notifyOnInfo(what, extra));
        internalMediaPlayer.setOnVideoSizeChangedListener((mp, width, height) -> notifyOnVideoSizeChanged(width, height));
        // Buffering updates are only stored for getBufferedPercentage in this stub, while
        // ijkplayer's AndroidMediaPlayer passes them on to a buffering-update listener.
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
        // Before prepare this answers 0 from the flag; ijkplayer's AndroidMediaPlayer asks
        // MediaPlayer each time and answers 0 only when it throws IllegalStateException.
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

    private void applySpeed() {
        internalMediaPlayer.setPlaybackParams(new PlaybackParams().setSpeed(speed).setPitch(pitch));
    }
}
