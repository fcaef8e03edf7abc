/*
 * Receives media-controller messages on a given Looper and forwards some of them to a
 * ControllerCallback. Nothing is handled until registered is set true, so messages that arrive
 * earlier are dropped. Codes 2, 3 and 8 reach the callback as playback-state, metadata and
 * session-destroyed calls. The other listed codes only cast their payload, and codes 1 and 7 also
 * pass their bundle to EventBuilder.checkBundle.
 */
package unnamed;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.media.MediaMetadataCompat;
import android.support.v4.media.session.PlaybackStateCompat;

import java.util.List;

public final class MediaControllerHandler extends Handler {
   public final ControllerCallback callback;
   /**
    * Starts false; the owner must set it before any message takes effect.
    */
   public boolean registered;

   public MediaControllerHandler(ControllerCallback callback, Looper looper) {
      super(looper);
      this.registered = false;
      this.callback = callback;
   }

   @Override
   public final void handleMessage(Message message) {
      if (this.registered) {
         int what = message.what;
         ControllerCallback callback = this.callback;
         // Each cast assumes the sender put the matching type in obj; a mismatched payload throws
         // ClassCastException on the looper thread.
         switch (what) {
            case 1:
               Bundle data = message.getData();
               EventBuilder.checkBundle(data);
               String event = (String) message.obj;
               return;
            case 2:
               callback.onPlaybackStateChanged((PlaybackStateCompat) message.obj);
               return;
            case 3:
               callback.onMetadataChanged((MediaMetadataCompat) message.obj);
               return;
            case 4:
               Payload payload = (Payload) message.obj;
               return;
            case 5:
               List queue = (List) message.obj;
               return;
            case 6:
               CharSequence title = (CharSequence) message.obj;
               return;
            case 7:
               Bundle extras = (Bundle) message.obj;
               EventBuilder.checkBundle(extras);
               return;
            case 8:
               callback.onSessionDestroyed();
               return;
            case 9:
               what = (Integer) message.obj;
               return;
            case 10:
            default:
               return;
            case 11:
               boolean captioningEnabled = (Boolean) message.obj;
               return;
            case 12:
               what = (Integer) message.obj;
               return;
         }
      }
   }
}
