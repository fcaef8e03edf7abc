/*
 * Passes MediaController.TransportControls straight to the nl1 superclass and adds nothing.
 */
package unnamed;

import android.media.session.MediaController;

public final class MediaTransportControls extends nl1 {
    public MediaTransportControls(MediaController.TransportControls controls) {
        super(controls);
    }
}
