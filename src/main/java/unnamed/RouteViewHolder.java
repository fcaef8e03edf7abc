/*
 * RecyclerView holder for one route row: it looks up the icon, progress bar and name views once
 * and keeps the owning adapter. The progress bar is tinted through RouterThemeHelper with the
 * context of the adapter's dialog, so adapter.dialog must be non-null when a holder is built.
 */
package unnamed;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.draradex.kotlin.debug.R;

public final class RouteViewHolder extends RecyclerView.ViewHolder {
    public final ImageView icon;
    public final RouteAdapter owner;
    public final TextView name;
    public final ProgressBar progress;
    public final View view;

    public RouteViewHolder(RouteAdapter adapter, View view) {
        super(view);
        this.owner = adapter;
        this.view = view;
        this.icon = (ImageView) view.findViewById(R.id.mr_picker_route_icon);
        this.progress = (ProgressBar) view.findViewById(R.id.mr_picker_route_progress_bar);
        this.name = (TextView) view.findViewById(R.id.mr_picker_route_name);
        RouterThemeHelper.applyProgressBarColor(adapter.dialog.context, this.progress);
    }
}
