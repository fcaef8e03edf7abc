package unnamed;

import android.content.ClipData;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.Log;
import android.view.View;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.media3.cast.Cast;
import androidx.media3.common.MediaItem;
import androidx.media3.common.PlaybackParameters;
import androidx.media3.common.Player;
import androidx.media3.common.Timeline;
import androidx.media3.common.TrackGroup;
import androidx.media3.common.TrackSelectionParameters;
import androidx.media3.common.Tracks;
import androidx.media3.common.util.Consumer;
import androidx.media3.common.util.ListenerSet;
import androidx.media3.common.util.ParsableByteArray;
import androidx.media3.container.ReorderingBufferQueue;
import androidx.media3.datasource.ByteArrayDataSource;
import androidx.media3.datasource.cache.CacheWriter;
import androidx.media3.exoplayer.analytics.PlayerId;
import androidx.media3.exoplayer.audio.AudioCapabilities;
import androidx.media3.exoplayer.audio.AudioCapabilitiesReceiver;
import androidx.media3.exoplayer.audio.AudioTrackAudioOutputProvider;
import androidx.media3.exoplayer.drm.DrmSessionManager;
import androidx.media3.exoplayer.drm.DrmSessionManagerProvider;
import androidx.media3.exoplayer.offline.DownloadManager;
import androidx.media3.exoplayer.offline.ProgressiveDownloader;
import androidx.media3.exoplayer.scheduler.RequirementsWatcher;
import androidx.media3.exoplayer.source.BundledExtractorsAdapter;
import androidx.media3.exoplayer.source.ProgressiveMediaExtractor;
import androidx.media3.exoplayer.source.preload.BasePreloadManager;
import androidx.media3.exoplayer.source.preload.RankingDataComparator;
import androidx.media3.exoplayer.trackselection.DefaultTrackSelector;
import androidx.media3.exoplayer.trackselection.ExoTrackSelection;
import androidx.media3.exoplayer.trackselection.RandomTrackSelection;
import androidx.media3.exoplayer.trackselection.TrackSelectionUtil;
import androidx.media3.extractor.BinarySearchSeeker;
import androidx.media3.extractor.ExtractorsFactory;
import androidx.media3.extractor.FlacStreamMetadata;
import androidx.media3.extractor.mp4.FragmentedMp4Extractor;
import androidx.media3.session.MediaController;
import androidx.mediarouter.app.MediaRouteButton;
import androidx.mediarouter.media.MediaRouteSelector;

import com.google.android.datatransport.runtime.logging.Logging;
import com.google.gson.internal.ConstructorConstructor;
import com.google.gson.internal.ObjectConstructor;
import com.owen.tvrecyclerview.widget.TvRecyclerView;
import com.draradex.kotlin.core.player.MyVideoView;
import com.draradex.kotlin.core.ui.BaseBindingActivity;
import com.draradex.kotlin.debug.R;
import com.draradex.kotlin.feature.detail.ui.DetailActivity;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.lang.reflect.Constructor;
import java.net.ConnectException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.UnknownHostException;
import java.util.List;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

import org.jsoup.nodes.CDataNode;
import org.jsoup.nodes.Comment;
import org.jsoup.nodes.DataNode;
import org.jsoup.nodes.Node;
import org.jsoup.select.NodeVisitor;

import tv.danmaku.ijk.media.player.IMediaPlayer;

/**
 * Each instance forwards one callback to a helper chosen by kind, and delegate must have the type
 * that kind expects. Interfaces with a single target ignore kind.
 */
public final class DispatchAdapter implements AudioCapabilitiesReceiver.Listener, RankingDataComparator.InvalidationListener, ByteArrayDataSource.UriResolver, PairFunction, ObjectConstructor, DefaultTrackSelector.TrackInfo.Factory, TvRecyclerView.OnInBorderKeyEventListener, DrmSessionManagerProvider, RequirementsWatcher.Listener, NodeVisitor, BinarySearchSeeker.SeekTimestampConverter, ReorderingBufferQueue.OutputConsumer, Consumer, ResultCallback, IMediaPlayer.OnInfoListener, CacheWriter.ProgressListener, ProgressiveMediaExtractor.Factory, TrackSelectionUtil.AdaptiveTrackSelectionFactory, ListenerSet.Event {
    public final Object delegate;
    public final int kind;

    /**
     * Always uses kind 24 and stores target as the delegate.
     */
    public DispatchAdapter(CallbackTarget target, CallbackOptions options) {
        this.kind = 24;
        this.delegate = target;
    }

    public DispatchAdapter(int kind, Object delegate) {
        this.kind = kind;
        this.delegate = delegate;
    }

    @Override
    public final void accept(Object value) {
        // Kind 17 treats delegate as a MediaController; every other kind treats it as a
        // MediaRouteButton and value as its RouteSelector.
        int kind = this.kind;
        Object delegate = this.delegate;
        switch(kind) {
            case 17: {
                ((MediaController.Listener)value).onDisconnected((MediaController)delegate);
                return;
            }
            default: {
                ((MediaRouteButton)delegate).setRouteSelector(((MediaRouteSelector)value));
                return;
            }
        }
    }

    @Override
    public final Object apply(Object item, Object values) {
        // Delegate must be a MappingSource and values a List; each element is mapped together with
        // item.
        MappingSource source = (MappingSource)this.delegate;
        List list = (List)values;
        MultiTypeHolder holder = source.holder;
        return ContextOps.mapList(list, new HolderMapper(holder, item));
    }

    public final boolean commitContent(MultiTypeHolder info, int flags, Bundle opts) {
        AppCompatEditText editText = (AppCompatEditText)this.delegate;
        // Only on API 25 and up, and only when flag bit 1 is set, is read permission requested
        // before the content is used. A failure returns false, so nothing is inserted.
        if(Build.VERSION.SDK_INT >= 25) {
            if((flags & 1) != 0) {
                try {
                    ((ImeContentInfo)info.delegate).requestPermission();
                }
                catch(Exception e) {
                    Log.w("InputConnectionCompat", "Can't insert content from IME; requestPermission() failed", e);
                    return false;
                }
                Parcelable parcelable = ((Parcelable)((ImeContentInfo)info.delegate).unwrap());
                // The incoming Bundle is copied rather than changed, so the caller's extras never
                // gain the content info entry.
                if(opts == null) {
                    opts = new Bundle();
                }
                else {
                    opts = new Bundle(opts);
                }
                opts.putParcelable("androidx.core.view.extra.INPUT_CONTENT_INFO", parcelable);
            }
        }

        ImeContentInfo contentInfo = (ImeContentInfo)info.delegate;
        ClipData data = new ClipData(contentInfo.getDescription(), new ClipData.Item(contentInfo.getContentUri()));
        ContentBuilder builder;
        // API 31 and up uses the platform builder. Older levels fill the legacy builder by hand
        // with the same clip and source value 2, so both paths pass the same data on.
        if(Build.VERSION.SDK_INT >= 31) {
            builder = new PlatformContentBuilder(data, 2);
        }
        else {
            LegacyContentBuilder legacyBuilder = new LegacyContentBuilder();
            builder = legacyBuilder;
            legacyBuilder.clip = data;
            legacyBuilder.source = 2;
        }

        builder.setUri(contentInfo.getLinkUri());
        builder.setExtras(opts);
        // True only when the receiver returns no leftover content.
        return ViewContentOps.receiveContent(editText, builder.build()) == null;
    }

    @Override
    public final Object construct() {
        int kind = this.kind;
        Object delegate = this.delegate;
        switch(kind) {
            // Kind 6 expects a Constructor as delegate; any other kind expects a Class.
            case 6: {
                return ConstructorConstructor.e(((Constructor)delegate));
            }
            default: {
                return ConstructorConstructor.a(((Class)delegate));
            }
        }
    }

    @Override
    public final void consume(long presentationTimeUs, ParsableByteArray data) {
        FragmentedMp4Extractor.c(((FragmentedMp4Extractor)this.delegate), presentationTimeUs, data);
    }

    @Override
    public final List create(int rendererIndex, TrackGroup group, int[] formatSupport) {
        return DefaultTrackSelector.b(((DefaultTrackSelector.Parameters)this.delegate), rendererIndex, group, formatSupport);
    }

    @Override
    public final ExoTrackSelection createAdaptiveTrackSelection(ExoTrackSelection.Definition definition) {
        return RandomTrackSelection.Factory.a(((RandomTrackSelection.Factory)this.delegate), definition);
    }

    @Override
    public final ProgressiveMediaExtractor createProgressiveMediaExtractor(PlayerId playerId) {
        return new BundledExtractorsAdapter((ExtractorsFactory)this.delegate);
    }

    public final void getBackgroundBitmap(Bitmap bitmap) {
        BaseBindingActivity activity = (BaseBindingActivity)this.delegate;
        // A finishing or destroyed activity is left untouched, so no window change is made during
        // teardown.
        if(!activity.isFinishing() && !activity.isDestroyed()) {
            // A null or recycled bitmap falls back to the app_bg resource, since a recycled bitmap
            // cannot be drawn.
            if(bitmap != null && !bitmap.isRecycled()) {
                activity.getWindow().setBackgroundDrawable(new BitmapDrawable(activity.getResources(), bitmap));
                return;
            }
            activity.getWindow().setBackgroundDrawableResource(R.drawable.app_bg);
        }
    }

    @Override
    public final void onResult(CastEvent event) {
        Cast.c(((Cast)this.delegate), event);
    }

    @Override
    public final void onAudioCapabilitiesChanged(AudioCapabilities capabilities) {
        ((AudioTrackAudioOutputProvider)this.delegate).onAudioCapabilitiesChanged(capabilities);
    }

    @Override
    public final boolean onInBorderKeyEvent(int direction, View focused) {
        int kind = this.kind;
        Object delegate = this.delegate;
        switch(kind) {
            // Kind 9 expects a plain View as delegate; any other kind expects the DetailActivity
            // itself.
            case 9: {
                return DetailActivity.handleBorderKey(direction, ((View)delegate), focused);
            }
            default: {
                return DetailActivity.onPreviewUpKey(((DetailActivity)delegate), direction, focused);
            }
        }
    }

    @Override
    public final boolean onInfo(IMediaPlayer player, int what, int extra) {
        return MyVideoView.onRenderingStartInfo(((MyVideoView)this.delegate), player, what, extra);
    }

    @Override
    public final void onProgress(long requestLength, long bytesCached, long newBytesCached) {
        ProgressiveDownloader.a(((ProgressiveDownloader)this.delegate), requestLength, bytesCached, newBytesCached);
    }

    @Override
    public final void onRankingDataComparatorInvalidated() {
        ((BasePreloadManager)this.delegate).invalidate();
    }

    @Override
    public final void onRequirementsStateChanged(RequirementsWatcher watcher, int notMetRequirements) {
        DownloadManager.a(((DownloadManager)this.delegate), watcher, notMetRequirements);
    }

    @Override
    public final byte[] resolve(Uri uri) {
        return (byte[])this.delegate;
    }

    @Override
    public final long timeUsToTargetTime(long timeUs) {
        // The target value for the seeker is a FLAC sample number, not a time.
        return ((FlacStreamMetadata)this.delegate).getSampleNumber(timeUs);
    }

    public RemoteResource sendRequest(EventBuilder request) throws IOException {
        CctConfig config = (CctConfig)this.delegate;
        URL url = (URL)request.url;
        Logging.d("CctTransportBackend", "Making request to: %s", url);
        HttpURLConnection connection = (HttpURLConnection)url.openConnection();
        // The connect timeout is fixed at 30 s; only the read timeout comes from the config.
        connection.setConnectTimeout(30000);
        connection.setReadTimeout(config.readTimeout);
        connection.setDoOutput(true);
        // Redirects are not followed here. A 301, 302 or 307 is returned with its Location so the
        // caller decides whether to retry there.
        connection.setInstanceFollowRedirects(false);
        connection.setRequestMethod("POST");
        connection.setRequestProperty("User-Agent", "datatransport/3.1.3 android/");
        // This header must match the GZIP stream used below, or the server cannot read the body.
        connection.setRequestProperty("Content-Encoding", "gzip");
        connection.setRequestProperty("Content-Type", "application/json");
        connection.setRequestProperty("Accept-Encoding", "gzip");
        String apiKey = (String)request.apiKey;
        if(apiKey != null) {
            connection.setRequestProperty("X-Goog-Api-Key", apiKey);
        }

        // Closing the resources finishes the gzip trailer and the request body, and both must
        // happen before getResponseCode is read.
        try(OutputStream outputStream = connection.getOutputStream();
            GZIPOutputStream stream = new GZIPOutputStream(outputStream)) {
            MultiTypeHolder holder = config.holder;
            RequestPayload payload = (RequestPayload)request.payload;
            BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(stream));
            EncoderConfig encoderConfig = (EncoderConfig)holder.delegate;
            JsonValueEncoder encoder = new JsonValueEncoder(writer, encoderConfig.adapters, encoderConfig.defaultAdapters, encoderConfig.fallbackAdapter, encoderConfig.serializeNulls);
            encoder.encodeValue(payload);
            encoder.checkActive();
            // The BufferedWriter is never closed, so without this flush buffered JSON would be
            // lost.
            encoder.writer.flush();
        }
        catch(ConnectException | UnknownHostException e) {
            Log.e("TransportRuntime.".concat("CctTransportBackend"), "Couldn't open connection, returning with 500", e);
            return new RemoteResource(500, null, 0L);
        }
        catch(JsonEncodeException | IOException e) {
            Log.e("TransportRuntime.".concat("CctTransportBackend"), "Couldn't encode request, returning with 400", e);
            return new RemoteResource(400, null, 0L);
        }

        // From here on, an IOException is thrown to the caller instead of being turned into a
        // status code.
        int responseCode = connection.getResponseCode();
        String message = "Status Code: " + responseCode;
        Log.i("TransportRuntime.".concat("CctTransportBackend"), message);
        message = "Content-Type: " + connection.getHeaderField("Content-Type");
        Log.i("TransportRuntime.".concat("CctTransportBackend"), message);
        message = "Content-Encoding: " + connection.getHeaderField("Content-Encoding");
        Log.i("TransportRuntime.".concat("CctTransportBackend"), message);
        if(responseCode == 302 || responseCode == 301 || responseCode == 307) {
            String location = connection.getHeaderField("Location");
            return new RemoteResource(responseCode, new URL(location), 0L);
        }
        else if(responseCode != 200) {
            return new RemoteResource(responseCode, null, 0L);
        }
        else {
            try(InputStream inputStream = connection.getInputStream();
                InputStream stream = "gzip".equals(connection.getHeaderField("Content-Encoding")) ? new GZIPInputStream(inputStream) : inputStream) {
                long nextRequestMillis = BackendResponse.parse(new BufferedReader(new InputStreamReader(stream))).value;
                return new RemoteResource(responseCode, null, nextRequestMillis);
            }
        }
    }

    @Override
    public final void head(Node node, int depth) {
        StringBuilder builder = (StringBuilder)this.delegate;
        if(node instanceof DataNode) {
            builder.append(((DataNode)node).getWholeData());
        }
        else if(node instanceof Comment) {
            builder.append(((Comment)node).getData());
        }
        else if(node instanceof CDataNode) {
            builder.append(((CDataNode)node).getWholeText());
        }
    }

    @Override
    public final void invoke(Object listener) {
        int kind = this.kind;
        Object delegate = this.delegate;
        // Kinds 25 to 28 send track parameters, playback parameters, media item and timeline. Any
        // other kind sends Tracks. Each delegate must match its kind.
        switch(kind) {
            case 25: {
                ((Player.Listener)listener).onTrackSelectionParametersChanged((TrackSelectionParameters)delegate);
                return;
            }
            case 26: {
                ((Player.Listener)listener).onPlaybackParametersChanged((PlaybackParameters)delegate);
                return;
            }
            case 27: {
                ((Player.Listener)listener).onMediaItemTransition((MediaItem)delegate, Player.MEDIA_ITEM_TRANSITION_REASON_SEEK);
                return;
            }
            case 28: {
                ((Player.Listener)listener).onTimelineChanged((Timeline)delegate, Player.TIMELINE_CHANGE_REASON_SOURCE_UPDATE);
                return;
            }
            default: {
                ((Player.Listener)listener).onTracksChanged((Tracks)delegate);
                return;
            }
        }
    }

    @Override
    public final DrmSessionManager get(MediaItem mediaItem) {
        return (DrmSessionManager)this.delegate;
    }
}
