package unnamed;

import android.content.Context;

/**
 * The application-context module of the singleton component: it holds the Application that the
 * component supplier was created with, and every binding that takes a Context reads it from here.
 */
public final class StateOwner {
    public final Context context;

    public StateOwner(Context context) {
        this.context = context;
    }
}
