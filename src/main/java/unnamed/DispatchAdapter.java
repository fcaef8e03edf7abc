/*
 * Lets one object serve as the callback for several unrelated media, routing, HTML and UI
 * interfaces, each of which casts the stored delegate to the type it needs and forwards to it.
 * Only accept and invoke read kind, to pick a branch; every other method ignores it. The caller
 * must pair each kind and delegate with the callback it will actually be used as, because a wrong
 * delegate type only fails, with ClassCastException, when that callback fires.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;

import androidx.media3.common.MediaItem;
import androidx.media3.common.PlaybackParameters;
import androidx.media3.common.Player;
import androidx.media3.common.Timeline;
import androidx.media3.common.TrackSelectionParameters;
import androidx.media3.common.Tracks;
import androidx.media3.common.util.Consumer;
import androidx.media3.common.util.ListenerSet;
import androidx.media3.datasource.ByteArrayDataSource;
import androidx.media3.exoplayer.analytics.PlayerId;
import androidx.media3.exoplayer.drm.DrmSessionManager;
import androidx.media3.exoplayer.drm.DrmSessionManagerProvider;
import androidx.media3.exoplayer.source.BundledExtractorsAdapter;
import androidx.media3.exoplayer.source.ProgressiveMediaExtractor;
import androidx.media3.exoplayer.source.preload.BasePreloadManager;
import androidx.media3.exoplayer.source.preload.RankingDataComparator;
import androidx.media3.extractor.ExtractorsFactory;
import androidx.media3.session.MediaController;
import androidx.mediarouter.app.MediaRouteButton;
import androidx.mediarouter.media.MediaRouteSelector;

import com.draradex.kotlin.core.player.MyVideoView;
import com.draradex.kotlin.core.ui.BaseBindingActivity;
import com.draradex.kotlin.debug.R;

import org.jsoup.nodes.CDataNode;
import org.jsoup.nodes.Comment;
import org.jsoup.nodes.DataNode;
import org.jsoup.nodes.Node;
import org.jsoup.select.NodeVisitor;

import tv.danmaku.ijk.media.player.IMediaPlayer;

public final class DispatchAdapter implements RankingDataComparator.InvalidationListener, ByteArrayDataSource.UriResolver, DrmSessionManagerProvider, NodeVisitor, Consumer, IMediaPlayer.OnInfoListener, ProgressiveMediaExtractor.Factory, ListenerSet.Event {
    /**
     * Holds the target or payload for whichever callback this instance serves; its real type
     * depends on how the instance is used.
     */
    public final Object delegate;
    /**
     * Selector read only by accept and invoke; the value has no meaning for the other callbacks.
     */
    public final int kind;

    public DispatchAdapter(int kind, Object delegate) {
        this.kind = kind;
        this.delegate = delegate;
    }

    @Override
    public final void accept(Object value) {
        int kind = this.kind;
        Object delegate = this.delegate;
        // Kind 17 tells the given listener that the delegate controller disconnected; every other
        // kind treats the delegate as a route button and value as the selector to apply.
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
    public final ProgressiveMediaExtractor createProgressiveMediaExtractor(PlayerId playerId) {
        // The player id is unused, so each call wraps the same delegate factory in a new adapter.
        return new BundledExtractorsAdapter((ExtractorsFactory)this.delegate);
    }

    public final void deliver(Bitmap bitmap) {
        BaseBindingActivity activity = (BaseBindingActivity)this.delegate;
        // Skips all window changes once the activity is finishing or destroyed.
        if(!activity.isFinishing() && !activity.isDestroyed()) {
            // A null or recycled bitmap falls back to the app_bg drawable instead of being drawn.
            if(bitmap != null && !bitmap.isRecycled()) {
                activity.getWindow().setBackgroundDrawable(new BitmapDrawable(activity.getResources(), bitmap));
                return;
            }
            activity.getWindow().setBackgroundDrawableResource(R.drawable.app_bg);
        }
    }

    @Override
    public final boolean onInfo(IMediaPlayer player, int what, int extra) {
        return MyVideoView.onRenderingStartInfo(((MyVideoView)this.delegate), player, what, extra);
    }

    @Override
    public final void onRankingDataComparatorInvalidated() {
        ((BasePreloadManager)this.delegate).invalidate();
    }

    @Override
    public final byte[] resolve(Uri uri) {
        // The uri is ignored, so every uri resolves to the same delegate array.
        return (byte[])this.delegate;
    }

    /**
     * Collects raw script, comment and CDATA content into the delegate builder as the traversal
     * visits each node; element and plain text nodes add nothing, and depth is unused.
     */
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
        // Kinds 25 to 28 map to fixed Player.Listener callbacks, each with a hardcoded reason
        // where one is needed (seek for item transitions, source update for timelines); any other
        // kind reports a tracks change.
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
        // Every media item gets the same delegate manager.
        return (DrmSessionManager)this.delegate;
    }
}
