// Stand-in for GSYVideoPlayer's IjkExo2MediaPlayer (tv.danmaku.ijk.media.exo2): an IMediaPlayer that hands
// playback on to a media3 ExoPlayer. setDataSource builds the MediaSource (HTTP headers, optional disk
// cache, HLS/DASH chosen by the override extension); prepareAsync builds the ExoPlayer (kept in the field
// mInternalPlayer, which the app reads by reflection) and ExoPlayer's events come back as the
// ijkplayer-style prepared, info, completion, error and video-size callbacks.
package tv.danmaku.ijk.media.exo2;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.view.Surface;

import androidx.media3.common.AudioAttributes;
import androidx.media3.common.C;
import androidx.media3.common.MediaItem;
import androidx.media3.common.MimeTypes;
import androidx.media3.common.PlaybackException;
import androidx.media3.common.PlaybackParameters;
import androidx.media3.common.Player;
import androidx.media3.common.Tracks;
import androidx.media3.common.VideoSize;
import androidx.media3.common.util.Util;
import androidx.media3.database.StandaloneDatabaseProvider;
import androidx.media3.datasource.DataSource;
import androidx.media3.datasource.DefaultDataSource;
import androidx.media3.datasource.DefaultHttpDataSource;
import androidx.media3.datasource.cache.CacheDataSource;
import androidx.media3.datasource.cache.LeastRecentlyUsedCacheEvictor;
import androidx.media3.datasource.cache.SimpleCache;
import androidx.media3.exoplayer.ExoPlayer;
import androidx.media3.exoplayer.RenderersFactory;
import androidx.media3.exoplayer.SeekParameters;
import androidx.media3.exoplayer.source.DefaultMediaSourceFactory;
import androidx.media3.exoplayer.source.MediaSource;
import androidx.media3.exoplayer.trackselection.DefaultTrackSelector;

import java.io.File;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import tv.danmaku.ijk.media.player.AbstractMediaPlayer;
import tv.danmaku.ijk.media.player.IMediaPlayer;

/**
 * Looping, speed, pitch, seek mode and surface are kept in fields. Each is applied to the
 * ExoPlayer at once when one exists, and again whenever prepareAsync builds a new player, so each
 * may be set before or after preparing. setDataSource must come before prepareAsync, which throws
 * when no media source has been built. release drops the ExoPlayer and clears the prepared and
 * buffering flags but keeps the media source, so a later prepareAsync builds a fresh player for
 * the same source. The listener turns the first READY state after each prepareAsync into the
 * prepared callback, and each later BUFFERING then READY pair into buffering-start and
 * buffering-end infos.
 */
public class IjkExo2MediaPlayer extends AbstractMediaPlayer {

    private static final int MEDIA_INFO_VIDEO_RENDERING_START = 3;
    private static final int MEDIA_INFO_BUFFERING_START = 701;
    private static final int MEDIA_INFO_BUFFERING_END = 702;
    /** Header key that turns on redirects between http and https instead of being sent. */
    private static final String HEADER_CROSS_PROTOCOL_REDIRECTS = "allowCrossProtocolRedirects";
    private static final long CACHE_MAX_BYTES = 512L * 1024 * 1024;
    /** SimpleCache allows one instance per folder in a process, so the caches are shared by folder. */
    private static final Map<String, SimpleCache> CACHES = new HashMap<>();

    private final Context context;
    private final DefaultTrackSelector trackSelector;
    private final Player.Listener playerListener = new ExoListener();
    private ExoPlayer mInternalPlayer;
    private MediaSource mediaSource;
    private RenderersFactory rendererFactory;
    private AudioAttributes audioAttributes = AudioAttributes.DEFAULT;
    private Surface surface;
    private boolean looping;
    private boolean preview;
    private boolean cache;
    private File cacheDir;
    private String overrideExtension;
    private float speed = 1.0f;
    private float pitch = 1.0f;
    private boolean prepared;
    private boolean buffering;
    private int videoWidth;
    private int videoHeight;

    public IjkExo2MediaPlayer(Context context) {
        this.context = context.getApplicationContext();
        this.trackSelector = new DefaultTrackSelector(this.context);
    }

    /** Maps a legacy stream type (3 is music) to the audio attributes the player is built with. */
    public void setAudioStreamType(int streamType) {
        audioAttributes = new AudioAttributes.Builder()
                .setUsage(Util.getAudioUsageForStreamType(streamType))
                .build();
    }

    public void setLooping(boolean looping) {
        this.looping = looping;
        if (mInternalPlayer != null) {
            mInternalPlayer.setRepeatMode(looping ? Player.REPEAT_MODE_ONE : Player.REPEAT_MODE_OFF);
        }
    }

    /** Preview mode seeks to the nearest key frame, which is fast enough to follow a scrubbing preview. */
    public void setPreview(boolean preview) {
        this.preview = preview;
        if (mInternalPlayer != null) {
            mInternalPlayer.setSeekParameters(seekParameters());
        }
    }

    /** Takes effect at the next setDataSource. */
    public void setCache(boolean cache) {
        this.cache = cache;
    }

    /** Folder of the disk cache; null means the app's cache folder. Takes effect at the next setDataSource. */
    public void setCacheDir(File cacheDir) {
        this.cacheDir = cacheDir;
    }

    /** Extension such as "m3u8" or "mpd" that picks the stream type when the URL does not show it. */
    public void setOverrideExtension(String overrideExtension) {
        this.overrideExtension = overrideExtension;
    }

    public void setRendererFactory(RenderersFactory rendererFactory) {
        this.rendererFactory = rendererFactory;
    }

    public MediaSource getMediaSource() {
        return mediaSource;
    }

    public DefaultTrackSelector getTrackSelector() {
        return trackSelector;
    }

    public Tracks getCurrentTracks() {
        return mInternalPlayer != null ? mInternalPlayer.getCurrentTracks() : Tracks.EMPTY;
    }

    /** The media source is built at once, so getMediaSource tells whether the source was accepted. */
    @Override
    public void setDataSource(Context context, Uri uri, Map<String, String> headers) {
        MediaItem.Builder item = new MediaItem.Builder().setUri(uri);
        String mimeType = mimeTypeForExtension(overrideExtension);
        if (mimeType != null) {
            item.setMimeType(mimeType);
        }
        mediaSource = new DefaultMediaSourceFactory(dataSourceFactory(headers)).createMediaSource(item.build());
    }

    @Override
    public void prepareAsync() {
        if (mediaSource == null) {
            throw new IllegalStateException("setDataSource was not called");
        }
        ExoPlayer.Builder builder = rendererFactory != null
                ? new ExoPlayer.Builder(context, rendererFactory)
                : new ExoPlayer.Builder(context);
        mInternalPlayer = builder
                .setTrackSelector(trackSelector)
                .setAudioAttributes(audioAttributes, false)
                .setSeekParameters(seekParameters())
                .build();
        mInternalPlayer.addListener(playerListener);
        mInternalPlayer.setRepeatMode(looping ? Player.REPEAT_MODE_ONE : Player.REPEAT_MODE_OFF);
        mInternalPlayer.setPlaybackParameters(new PlaybackParameters(speed, pitch));
        if (surface != null) {
            mInternalPlayer.setVideoSurface(surface);
        }
        prepared = false;
        buffering = false;
        mInternalPlayer.setMediaSource(mediaSource);
        mInternalPlayer.prepare();
    }

    @Override
    public void start() {
        if (mInternalPlayer != null) {
            mInternalPlayer.setPlayWhenReady(true);
        }
    }

    @Override
    public void pause() {
        if (mInternalPlayer != null) {
            mInternalPlayer.setPlayWhenReady(false);
        }
    }

    @Override
    public void seekTo(long msec) {
        if (mInternalPlayer != null) {
            mInternalPlayer.seekTo(msec);
        }
    }

    @Override
    public void release() {
        if (mInternalPlayer != null) {
            mInternalPlayer.removeListener(playerListener);
            mInternalPlayer.release();
            mInternalPlayer = null;
        }
        prepared = false;
        buffering = false;
    }

    @Override
    public void setSurface(Surface surface) {
        this.surface = surface;
        if (mInternalPlayer != null) {
            mInternalPlayer.setVideoSurface(surface);
        }
    }

    @Override
    public void setSpeed(float speed, float pitch) {
        this.speed = speed;
        this.pitch = pitch;
        if (mInternalPlayer != null) {
            mInternalPlayer.setPlaybackParameters(new PlaybackParameters(speed, pitch));
        }
    }

    /** True while playback is wanted and the media has not ended, buffering included, as ijkplayer reports it. */
    @Override
    public boolean isPlaying() {
        if (mInternalPlayer == null) {
            return false;
        }
        int state = mInternalPlayer.getPlaybackState();
        return mInternalPlayer.getPlayWhenReady() && state != Player.STATE_IDLE && state != Player.STATE_ENDED;
    }

    @Override
    public long getCurrentPosition() {
        return mInternalPlayer != null ? mInternalPlayer.getCurrentPosition() : 0;
    }

    /** 0 while the duration is not known yet, or for a live stream. */
    @Override
    public long getDuration() {
        if (mInternalPlayer == null) {
            return 0;
        }
        long duration = mInternalPlayer.getDuration();
        return duration == C.TIME_UNSET ? 0 : duration;
    }

    @Override
    public int getVideoWidth() {
        return videoWidth;
    }

    @Override
    public int getVideoHeight() {
        return videoHeight;
    }

    @Override
    public int getBufferedPercentage() {
        return mInternalPlayer != null ? mInternalPlayer.getBufferedPercentage() : 0;
    }

    private SeekParameters seekParameters() {
        return preview ? SeekParameters.CLOSEST_SYNC : SeekParameters.DEFAULT;
    }

    private DataSource.Factory dataSourceFactory(Map<String, String> headers) {
        Map<String, String> requestHeaders = new LinkedHashMap<>();
        boolean crossProtocolRedirects = false;
        if (headers != null) {
            for (Map.Entry<String, String> header : headers.entrySet()) {
                if (HEADER_CROSS_PROTOCOL_REDIRECTS.equals(header.getKey())) {
                    crossProtocolRedirects = Boolean.parseBoolean(header.getValue());
                } else if (header.getKey() != null && header.getValue() != null) {
                    requestHeaders.put(header.getKey(), header.getValue());
                }
            }
        }
        DefaultHttpDataSource.Factory http = new DefaultHttpDataSource.Factory()
                .setAllowCrossProtocolRedirects(crossProtocolRedirects)
                .setDefaultRequestProperties(requestHeaders);
        DataSource.Factory upstream = new DefaultDataSource.Factory(context, http);
        if (!cache) {
            return upstream;
        }
        return new CacheDataSource.Factory()
                .setCache(sharedCache(cacheDir != null ? cacheDir : new File(context.getCacheDir(), "exo")))
                .setUpstreamDataSourceFactory(upstream)
                .setFlags(CacheDataSource.FLAG_IGNORE_CACHE_ON_ERROR);
    }

    private SimpleCache sharedCache(File folder) {
        synchronized (CACHES) {
            String key = folder.getAbsolutePath();
            SimpleCache simpleCache = CACHES.get(key);
            if (simpleCache == null) {
                simpleCache = new SimpleCache(folder, new LeastRecentlyUsedCacheEvictor(CACHE_MAX_BYTES),
                        new StandaloneDatabaseProvider(context));
                CACHES.put(key, simpleCache);
            }
            return simpleCache;
        }
    }

    private static String mimeTypeForExtension(String extension) {
        if (extension == null || extension.isEmpty()) {
            return null;
        }
        switch (Util.inferContentTypeForExtension(extension)) {
            case C.CONTENT_TYPE_HLS:
                return MimeTypes.APPLICATION_M3U8;
            case C.CONTENT_TYPE_DASH:
                return MimeTypes.APPLICATION_MPD;
            case C.CONTENT_TYPE_SS:
                return MimeTypes.APPLICATION_SS;
            default:
                return null;
        }
    }

    private final class ExoListener implements Player.Listener {

        @Override
        public void onPlaybackStateChanged(int playbackState) {
            switch (playbackState) {
                case Player.STATE_BUFFERING:
                    // Buffering is reported only once the player is prepared, as ijkplayer does.
                    if (prepared && !buffering) {
                        buffering = true;
                        info(MEDIA_INFO_BUFFERING_START);
                    }
                    break;
                case Player.STATE_READY:
                    if (!prepared) {
                        prepared = true;
                        notifyOnPrepared();
                    } else if (buffering) {
                        buffering = false;
                        info(MEDIA_INFO_BUFFERING_END);
                    }
                    break;
                case Player.STATE_ENDED:
                    buffering = false;
                    notifyOnCompletion();
                    break;
                default:
                    break;
            }
        }

        @Override
        public void onPlayerError(PlaybackException error) {
            notifyOnError(MediaPlayer.MEDIA_ERROR_UNKNOWN, error.errorCode);
        }

        @Override
        public void onVideoSizeChanged(VideoSize videoSize) {
            // Non-square pixels are folded into the width, so the size has the picture's shape.
            videoWidth = Math.round(videoSize.width * videoSize.pixelWidthHeightRatio);
            videoHeight = videoSize.height;
            notifyOnVideoSizeChanged(videoWidth, videoHeight);
        }

        @Override
        public void onRenderedFirstFrame() {
            info(MEDIA_INFO_VIDEO_RENDERING_START);
        }

        private void info(int what) {
            notifyOnInfo(what, 0);
        }
    }
}
