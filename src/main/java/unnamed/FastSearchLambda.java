/*
 * Kotlin two-argument callback that routes list events to one of six static FastSearchActivity
 * handlers, chosen by the index fixed at construction.
 */
package unnamed;

import com.draradex.kotlin.core.common.bean.Movie;
import com.draradex.kotlin.feature.search.ui.FastSearchActivity;

import kotlin.jvm.functions.Function2;

public final class FastSearchLambda implements Function2 {
    public final FastSearchActivity activity;
    public final int index;

    public FastSearchLambda(int i, FastSearchActivity fastSearchActivity) {
        this.index = i;
        this.activity = fastSearchActivity;
    }

    /**
     * Indexes 0 and 1 take a word and its position for click and long click. Indexes 2 to 4 take a
     * video and its position for click, long click and focus. Every other index goes to
     * onVideoSelect. A wrong argument type throws ClassCastException at the cast.
     */
    @Override
    public final Object invoke(Object obj, Object obj2) {
        int i = this.index;
        FastSearchActivity fastSearchActivity = this.activity;
        switch (i) {
            case 0:
                return FastSearchActivity.onWordClick(fastSearchActivity, (String) obj, (Integer) obj2);
            case 1:
                return FastSearchActivity.onWordLongClick(fastSearchActivity, (String) obj, (Integer) obj2);
            case 2:
                return FastSearchActivity.onVideoClick(fastSearchActivity, (Movie.Video) obj, (Integer) obj2);
            case 3:
                return FastSearchActivity.onVideoLongClick(fastSearchActivity, (Movie.Video) obj, (Integer) obj2);
            case 4:
                return FastSearchActivity.onVideoFocus(fastSearchActivity, (Movie.Video) obj, (Integer) obj2);
            default:
                return FastSearchActivity.onVideoSelect(fastSearchActivity, (Movie.Video) obj, (Integer) obj2);
        }
    }
}
