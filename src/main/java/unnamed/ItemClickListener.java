package unnamed;

import android.view.View;

import com.draradex.kotlin.feature.play.ui.subtitle.SearchSubtitleAdapter;
import com.draradex.kotlin.feature.play.ui.subtitle.SubtitleBean;

/**
 * A row's click listener that hands the row's item and bind-time position to its adapter. kind
 * picks the adapter: 2 is SearchSubtitleAdapter.
 */
public final class ItemClickListener implements View.OnClickListener {
    public final int kind;
    public final Object adapter;
    public final Object item;
    public final int position;

    public ItemClickListener(Object adapter, Object item, int position, int kind) {
        this.adapter = adapter;
        this.item = item;
        this.position = position;
        this.kind = kind;
    }

    @Override
    public final void onClick(View view) {
        switch (kind) {
            default:
                SearchSubtitleAdapter.onItemClick((SearchSubtitleAdapter) adapter, (SubtitleBean) item, position, view);
        }
    }
}
