/*
 * One Comparator class serving ten orderings, chosen by the kind fixed at construction. Most cases
 * cast both arguments to one type and defer to a static comparison elsewhere, while kinds 4, 5 and
 * 7 compare fields directly. Callers must pass objects of the type their kind expects, or the cast
 * throws ClassCastException.
 */
package unnamed;

import androidx.media3.common.Format;
import androidx.media3.datasource.cache.CacheSpan;
import androidx.media3.datasource.cache.LeastRecentlyUsedCacheEvictor;
import androidx.media3.exoplayer.dash.BaseUrlExclusionList;
import androidx.media3.exoplayer.dash.manifest.BaseUrl;
import androidx.media3.exoplayer.hls.playlist.HlsMediaPlaylist;
import androidx.media3.exoplayer.trackselection.BaseTrackSelection;
import androidx.media3.exoplayer.trackselection.DefaultTrackSelector;
import androidx.media3.extractor.metadata.mp4.SlowMotionData;

import java.util.Comparator;

import org.jsoup.nodes.Entities;

// Shared comparator whose ordering is selected by kind.
public final class KindComparator implements Comparator {
    /**
     * Values 0 to 8 pick a specific ordering; every other value uses the SlowMotionData.Segment
     * comparison.
     */
    public final int kind;

    public KindComparator(int kind) {
        this.kind = kind;
    }

    @Override
    public final int compare(Object first, Object second) {
        switch (this.kind) {
            case 0:
                return BaseTrackSelection.a((Format) first, (Format) second);
            case 1:
                return BaseUrlExclusionList.a((BaseUrl) first, (BaseUrl) second);
            case 2:
                return DefaultTrackSelector.f((Integer) first, (Integer) second);
            case 3:
                return Entities.EscapeMode.a((String) first, (String) second);
            case 4: {
                // Shorter arrays sort first; equal lengths compare byte by byte.
                byte[] left = (byte[]) first;
                byte[] right = (byte[]) second;
                if (left.length == right.length) {
                    for (int index = 0; index < left.length; index++) {
                        byte leftByte = left[index];
                        byte rightByte = right[index];
                        if (leftByte != rightByte) {
                            // Bytes compare as signed values, so 0x80 (-128) sorts before 0x01;
                            // the difference of two bytes always fits in an int.
                            return leftByte - rightByte;
                        }
                    }
                    return 0;
                }
                // E.g. lengths 2 and 3 give -1 whatever the contents.
                return left.length - right.length;
            }
            case 5: {
                RankedEntry leftEntry = (RankedEntry) first;
                RankedEntry rightEntry = (RankedEntry) second;
                // Only rank is consulted, so entries with equal rank compare as 0.
                return ObjectUtils.compareValues(leftEntry.rank, rightEntry.rank);
            }
            case 6:
                return HlsMediaPlaylist.Interstitial.a((HlsMediaPlaylist.ClientDefinedAttribute) first,
                        (HlsMediaPlaylist.ClientDefinedAttribute) second);
            case 7: {
                DrawNode leftNode = (DrawNode) first;
                DrawNode rightNode = (DrawNode) second;
                float leftZ = leftNode.outerLayer.layerParams.zIndex;
                float rightZ = rightNode.outerLayer.layerParams.zIndex;
                // Lower zIndex of the outer layer sorts first, and equal zIndex falls back to
                // placeOrder. Because == treats -0.0 and 0.0 as equal, those also go to
                // placeOrder, while two NaN values reach Float.compare and give 0.
                return leftZ == rightZ
                        ? ObjectUtils.compareValues(leftNode.placeOrder(), rightNode.placeOrder())
                        : Float.compare(leftZ, rightZ);
            }
            case 8:
                return LeastRecentlyUsedCacheEvictor.a((CacheSpan) first, (CacheSpan) second);
            default:
                return SlowMotionData.Segment.a((SlowMotionData.Segment) first, (SlowMotionData.Segment) second);
        }
    }
}
