// Stand-in for GSYVideoPlayer's Exo2PlayerManager (tv.danmaku.ijk.media.exo2): the IPlayerManager that
// creates an IjkExo2MediaPlayer (media3 ExoPlayer) for the GSYModel in the init message and gives it its
// source. The private fields context, mediaPlayer and dummySurface are read and written by the app through
// reflection.
package tv.danmaku.ijk.media.exo2;

import android.content.Context;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Message;
import android.util.Log;

import androidx.media3.exoplayer.video.PlaceholderSurface;

import com.shuyu.gsyvideoplayer.cache.ICacheManager;
import com.shuyu.gsyvideoplayer.model.GSYModel;
import com.shuyu.gsyvideoplayer.model.VideoOptionModel;
import com.shuyu.gsyvideoplayer.player.IPlayerManager;

import java.util.List;

import tv.danmaku.ijk.media.player.IMediaPlayer;

public class Exo2PlayerManager implements IPlayerManager {

    private static final String TAG = "Exo2PlayerManager";

    private Context context;
    private IjkExo2MediaPlayer mediaPlayer;
    private PlaceholderSurface dummySurface;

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
        this.context = context.getApplicationContext();
        mediaPlayer = new IjkExo2MediaPlayer(this.context);
        mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        if (dummySurface == null) {
            dummySurface = newPlaceholderSurface();
        }
        mediaPlayer.setLooping(model.isLooping());
        mediaPlayer.setOverrideExtension(model.getOverrideExtension());
        try {
            if (model.isCache() && cacheManager != null) {
                cacheManager.doCacheLogic(this.context, mediaPlayer, model.getUrl(), model.getMapHeadData(),
                        model.getCachePath());
            } else {
                mediaPlayer.setCache(false);
                mediaPlayer.setDataSource(this.context, Uri.parse(model.getUrl()), model.getMapHeadData());
            }
            if (model.getSpeed() > 0 && model.getSpeed() != 1.0f) {
                mediaPlayer.setSpeed(model.getSpeed(), 1.0f);
            }
            initSuccess(model);
        } catch (Exception e) {
            Log.e(TAG, "initVideoPlayer failed for " + model.getUrl(), e);
            release();
        }
    }

    /**
     * Called once the player has its source. Until the view hands over its own surface, video is decoded
     * into the placeholder surface, if this device could make one.
     */
    protected void initSuccess(GSYModel model) {
        if (mediaPlayer != null && dummySurface != null) {
            mediaPlayer.setSurface(dummySurface);
        }
    }

    @Override
    public void release() {
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
        if (dummySurface != null) {
            dummySurface.release();
            dummySurface = null;
        }
    }

    /** A placeholder surface needs EGL; without it the player simply waits for the view's surface. */
    private PlaceholderSurface newPlaceholderSurface() {
        try {
            return PlaceholderSurface.newInstance(context, false);
        } catch (RuntimeException | LinkageError e) {
            Log.w(TAG, "no placeholder surface on this device", e);
            return null;
        }
    }
}
