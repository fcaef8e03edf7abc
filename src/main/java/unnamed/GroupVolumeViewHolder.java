/*
 * Row holder for a group volume item. The base class gets the row's mute button and volume slider,
 * and this class adds the controller, the route name text and a row height.
 */
package unnamed;

import android.content.res.Resources;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.mediarouter.app.MediaRouteVolumeSlider;

import com.draradex.kotlin.debug.R;

public final class GroupVolumeViewHolder extends BaseVolumeViewHolder {
    public final MediaRouteController controller;
    public final TextView routeNameView;
    public final int volumeItemHeight;

    public GroupVolumeViewHolder(MediaRouteController mediaRouteController, View view) {
        super(mediaRouteController.host, view, (ImageButton) view.findViewById(R.id.mr_cast_mute_button), (MediaRouteVolumeSlider) view.findViewById(R.id.mr_cast_volume_slider));
        this.controller = mediaRouteController;
        this.routeNameView = (TextView) view.findViewById(R.id.mr_group_volume_route_name);
        // The dimension resource is resolved into pixels using the current display metrics. The
        // int cast truncates the float result, so 56.9 becomes 56.
        Resources resources = mediaRouteController.host.context.getResources();
        DisplayMetrics displayMetrics = resources.getDisplayMetrics();
        TypedValue typedValue = new TypedValue();
        resources.getValue(R.dimen.mr_dynamic_volume_group_list_item_height, typedValue, true);
        this.volumeItemHeight = (int) typedValue.getDimension(displayMetrics);
    }
}
