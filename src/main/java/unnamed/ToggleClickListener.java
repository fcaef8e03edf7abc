/*
 * One click listener for two toggle UIs, chosen by the constructor used. Kind 0 forwards to the
 * multi-select adapter's onItemClick with the position, selection set and callback. Kind 1
 * forwards to PlayerPopupMenu's toggleItem with the menu, label, callback and position. Both paths
 * pass the clicked view last.
 */
package unnamed;

import android.view.View;
import android.widget.TextView;

import com.draradex.kotlin.feature.play.ui.DanmuSettingDialog$setMultiAdapter$adapter$1;
import com.draradex.kotlin.feature.play.ui.PlayerPopupMenu;

import java.util.Set;

import kotlin.jvm.functions.Function2;

public final class ToggleClickListener implements View.OnClickListener {

    public final int kind;
    public final int position;
    public final Object data;
    public final Object host;
    public final Object callback;

    public ToggleClickListener(int position, Set data, DanmuSettingDialog$setMultiAdapter$adapter$1 host, Function2 callback) {
        // Kind 0 stores the selection set in data and the adapter in host.
        this.kind = 0;
        this.position = position;
        this.data = data;
        this.host = host;
        this.callback = callback;
    }

    @Override
    public final void onClick(View view) {
        // The three Object fields hold different types per kind, so the kind fixed at construction
        // decides the casts. Any kind other than 0 takes the popup-menu path.
        switch (this.kind) {
            case 0 -> DanmuSettingDialog$setMultiAdapter$adapter$1.onItemClick(
                    this.position, (Set) this.data, (DanmuSettingDialog$setMultiAdapter$adapter$1) this.host,
                    (Function2) this.callback, view
            );
            default -> PlayerPopupMenu.Companion.toggleItem(
                    (PlayerPopupMenu) this.data, (TextView) this.host,
                    (PlayerPopupMenu.OnMultiToggleCallback) this.callback, this.position, view
            );
        }
    }

    public ToggleClickListener(PlayerPopupMenu menu, TextView label, PlayerPopupMenu.OnMultiToggleCallback callback, int position) {
        // Kind 1 stores the menu in data and the label in host, so onClick must cast them to
        // match.
        this.kind = 1;
        this.data = menu;
        this.host = label;
        this.callback = callback;
        this.position = position;
    }
}
