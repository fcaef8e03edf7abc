package unnamed;

import com.draradex.kotlin.feature.play.ui.PlayActivity$host$1;
import com.draradex.kotlin.feature.play.ui.PlayFragment$host$1;
import com.draradex.kotlin.feature.play.ui.subtitle.SubtitleRepository;

import kotlin.jvm.functions.Function0;

public final class FunctionRunnable implements Runnable {
    public final Function0 callback;
    public final int mode;

    public FunctionRunnable(int mode, Function0 callback) {
        this.mode = mode;
        this.callback = callback;
    }

    @Override // java.lang.Runnable
    public final void run() {
        int mode = this.mode;
        Function0 callback = this.callback;

        switch (mode) {
            case 0:
                callback.invoke();
                return;
            case 1:
                PlayActivity$host$1.runOnUi(callback);
                return;
            case 2:
                PlayFragment$host$1.runOnUi(callback);
                return;
            default:
                SubtitleRepository.runCallback(callback);
        }
    }
}
