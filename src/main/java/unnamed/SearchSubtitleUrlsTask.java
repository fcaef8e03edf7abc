/*
 * Deferred call that, when invoked, passes the stored callback and URL list to a static handler on
 * SubtitleRepository$getSearchResultSubtitleUrls$1 and returns whatever that handler returns.
 */
package unnamed;

import com.draradex.kotlin.feature.play.ui.subtitle.SubtitleRepository$getSearchResultSubtitleUrls$1;

import java.util.ArrayList;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

public final class SearchSubtitleUrlsTask implements Function0 {
    public final int kind;
    public final Function1 callback;
    public final ArrayList urls;

    public SearchSubtitleUrlsTask(int kind, ArrayList arrayList, Function1 function1) {
        this.kind = kind;
        this.callback = function1;
        this.urls = arrayList;
    }

    @Override
    public final Object invoke() {
        // Kind 0 calls onUrlsCollected, and any other kind calls onUrlsReady.
        switch (this.kind) {
            case 0:
                return SubtitleRepository$getSearchResultSubtitleUrls$1.onUrlsCollected(this.callback, this.urls);
            default:
                return SubtitleRepository$getSearchResultSubtitleUrls$1.onUrlsReady(this.callback, this.urls);
        }
    }

}
