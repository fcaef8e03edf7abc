package unnamed;

import com.draradex.kotlin.feature.play.ui.PlayActivity;

import kotlin.jvm.functions.Function0;

public final class PlayActivityAccessor implements Function0 {
    public final int index;
    public final PlayActivity activity;

    public PlayActivityAccessor(PlayActivity activity, int index) {
        this.index = index;
        this.activity = activity;
    }

    @Override
    public final Object invoke() {
        int index = this.index;
        PlayActivity activity = this.activity;

        switch (index) {
            case 0:
                return PlayActivity.l(activity);
            case 1:
                return PlayActivity.f(activity);
            case 2:
                return PlayActivity.s(activity);
            case 3:
                return PlayActivity.i(activity);
            case 4:
                return PlayActivity.j(activity);
            default:
                return PlayActivity.h(activity);
        }
    }
}
