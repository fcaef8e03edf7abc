package unnamed;

import android.content.Context;

import com.draradex.kotlin.core.player.MyVideoView;
import com.draradex.kotlin.core.player.TrackInfoBean;
import com.draradex.kotlin.feature.play.ui.PlayerMenuHelper;
import com.draradex.kotlin.feature.play.ui.SubtitleController;

import java.util.List;

import kotlin.jvm.functions.Function2;

public final class SubtitleSelectAction
implements Function2 {
    public final int kind;
    public final Object owner;
    public final Object items;
    public final Object selection;

    public SubtitleSelectAction(SubtitleController subtitleController, List list, Object selection) {
        // kind 1: owner is the controller, items the track list.
        this.kind = 1;
        this.owner = subtitleController;
        this.items = list;
        this.selection = selection;
    }

    @Override
    public final Object invoke(Object track, Object index) {
        // Only kind 0 goes to the audio track helper. Every other kind switches the internal
        // subtitle.
        switch (this.kind) {
            case 0: {
                Object result = PlayerMenuHelper.applyAudioTrack(this.selection, (MyVideoView)this.owner, (Context)this.items, (TrackInfoBean)track, (Integer)index);
                return result;
            }
        }
        Object result = SubtitleController.switchInternalSubtitle((SubtitleController)this.owner, (List)this.items, this.selection, (TrackInfoBean)track, (Integer)index);
        return result;
    }

    public SubtitleSelectAction(Object selection, MyVideoView myVideoView, Context context) {
        // kind 0: items holds the Context, not a list.
        this.kind = 0;
        this.selection = selection;
        this.owner = myVideoView;
        this.items = context;
    }
}
