/*
 * Two-argument function object that records an owner, an items value and a selection. The
 * SubtitleController constructor sets kind 1 and the MyVideoView constructor sets kind 0. invoke
 * does not read these fields and throws IllegalArgumentException naming the kind on every call.
 */
package unnamed;

import android.content.Context;

import com.draradex.kotlin.core.player.MyVideoView;
import com.draradex.kotlin.feature.play.ui.SubtitleController;

import java.util.List;

import kotlin.jvm.functions.Function2;

public final class SubtitleSelectAction
implements Function2 {
    public final int kind;
    public final Object owner;
    /**
     * Holds the List for kind 1 and the Context for kind 0, so kind must be checked before
     * casting.
     */
    public final Object items;
    public final Object selection;

    public SubtitleSelectAction(SubtitleController subtitleController, List list, Object selection) {
        this.kind = 1;
        this.owner = subtitleController;
        this.items = list;
        this.selection = selection;
    }

    @Override
    public final Object invoke(Object track, Object index) {
        // PlayerMenuHelper (audio track, kind 0) and SubtitleController (internal subtitle, kind 1)
        // run these as their own lambdas, so no kind has a body.
        throw new IllegalArgumentException("No lambda body for kind " + kind);
    }

    public SubtitleSelectAction(Object selection, MyVideoView myVideoView, Context context) {
        this.kind = 0;
        this.selection = selection;
        this.owner = myVideoView;
        this.items = context;
    }
}
