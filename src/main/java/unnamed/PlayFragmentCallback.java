package unnamed;

import com.draradex.kotlin.feature.play.ui.PlayFragment;

import kotlin.jvm.functions.Function0;

public final class PlayFragmentCallback implements Function0 {
    public final int kind;
    public final PlayFragment fragment;

    public PlayFragmentCallback(PlayFragment fragment, int kind) {
        this.kind = kind;
        this.fragment = fragment;
    }

    @Override
    public final Object invoke() {
        int kind = this.kind;
        PlayFragment fragment = this.fragment;
        switch (kind) {
            case 0:
                return PlayFragment.provideFirstValue(fragment);
            default:
                return PlayFragment.provideSecondValue(fragment);
        }
    }
}
