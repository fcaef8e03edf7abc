/*
 * No-argument callback bound to a GridFragment that runs one of its two refresh handlers and
 * returns that handler's result. Kind 0 runs the retry refresh, and any other kind runs the filter
 * refresh.
 */
package unnamed;

import com.draradex.kotlin.feature.home.ui.GridFragment;

import kotlin.jvm.functions.Function0;

public final class GridFragmentThunk implements Function0 {
    public final int kind;
    public final GridFragment fragment;

    public GridFragmentThunk(GridFragment gridFragment, int kind) {
        this.kind = kind;
        this.fragment = gridFragment;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                return GridFragment.onRetryRefresh(this.fragment);
            default:
                return GridFragment.onFilterRefresh(this.fragment);
        }
    }
}
