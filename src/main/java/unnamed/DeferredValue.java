/*
 * Defers one of two calls until get() runs. Built with a DashDownloader, data source, index and
 * representation, it later calls DashDownloader.b. Built with a SimpleBasePlayer, state, list and
 * index, it calls SimpleBasePlayer.H. Each constructor stores kind 0 or 1 and reuses the same
 * source, state and items fields for its own argument types.
 */
package unnamed;

import androidx.media3.common.SimpleBasePlayer;
import androidx.media3.datasource.DataSource;
import androidx.media3.exoplayer.dash.manifest.Representation;
import androidx.media3.exoplayer.dash.offline.DashDownloader;

import java.util.List;

public final class DeferredValue implements ObjectFactory {
    public final int kind;
    public final Object source;
    public final Object state;
    public final Object items;
    public final int index;

    public DeferredValue(SimpleBasePlayer source, SimpleBasePlayer.State state, List items, int index) {
        this.kind = 1;
        this.source = source;
        this.state = state;
        this.items = items;
        this.index = index;
    }

    public DeferredValue(DashDownloader source, DataSource state, int index, Representation items) {
        this.kind = 0;
        this.source = source;
        this.state = state;
        this.index = index;
        this.items = items;
    }

    @Override
    public final Object get() {
        int kind = this.kind;
        int index = this.index;
        Object items = this.items;
        Object state = this.state;
        Object source = this.source;
        // Only kind 0 takes the DASH path; kind 1 takes the player path. The casts therefore match
        // only the fields that the corresponding constructor filled.
        switch (kind) {
            case 0:
                return DashDownloader.b((DashDownloader) source, (DataSource) state, index, (Representation) items);
            default:
                return SimpleBasePlayer.H((SimpleBasePlayer) source, (SimpleBasePlayer.State) state, (List) items, index);
        }
    }
}
