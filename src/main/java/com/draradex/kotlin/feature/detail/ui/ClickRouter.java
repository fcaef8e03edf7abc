/*
 * Routes a click on a list row to the static handler of the adapter that built it: the owner
 * adapter and the row's item are stored at construction and cast back to their concrete types in
 * onClick according to kind. Holders create a new instance on each bind, so the payload is the
 * item currently shown in that row.
 */
package com.draradex.kotlin.feature.detail.ui;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.draradex.kotlin.core.common.bean.Movie;
import com.draradex.kotlin.core.server.cast.model.CastDevice;

/**
 * Shared item click listener; kind selects the handler:
 * 0 push device, 1 quick search result, otherwise quick search word.
 */
public final class ClickRouter implements View.OnClickListener {

    public final int kind;
    public final RecyclerView.Adapter<?> owner;
    public final Object payload;

    public ClickRouter(RecyclerView.Adapter<?> owner, Object payload, int kind) {
        this.kind = kind;
        this.owner = owner;
        this.payload = payload;
    }

    @Override
    public void onClick(View view) {
        // The casts hold only when owner and payload match the kind; the word adapter passes kind
        // 2, which lands in the default branch.
        switch (kind) {
            case 0:
            PushDialog.PushDeviceAdapter.ViewHolder.handleItemClick(
                    (PushDialog.PushDeviceAdapter) owner,
                    (CastDevice) payload,
                    view);
            break;
            case 1:
            QuickSearchDialog.QuickSearchResultAdapter.ResultHolder.forwardResultItemClick(
                    (QuickSearchDialog.QuickSearchResultAdapter) owner,
                    (Movie.Video) payload,
                    view);
            break;
            default:
            QuickSearchDialog.QuickSearchWordAdapter.WordHolder.forwardWordItemClick(
                    (QuickSearchDialog.QuickSearchWordAdapter) owner,
                    (String) payload,
                    view);
            break;
        }
    }
}
