/*
 * RecyclerView holder whose item view is the given LayoutView; it adds no extra state.
 */
package unnamed;

import android.support.v7.widget.RecyclerView;

import com.alibaba.android.vlayout.LayoutView;

public final class LayoutViewHolder extends RecyclerView.ViewHolder {
    public LayoutViewHolder(LayoutView layoutView) {
        super(layoutView);
    }
}
