/*
 * Passes the platform media transport controls to the support library base class.
 */
package unnamed;

import android.media.session.MediaController;

public class TransportControlsWrapper extends android.support.v4.media.session.c {
   public TransportControlsWrapper(MediaController.TransportControls controls) {
      super(controls);
   }
}
