/*
 * Receives cast commands and turns them into app actions. Pause, resume, seek and stop become
 * broadcast intents sent from the application. A play request that has a URL is posted to a
 * handler as a task carrying the title, URL, position and the original data. Status requests get a
 * new, empty CastData.
 */
package unnamed;

import android.content.Intent;
import android.os.Handler;

import com.draradex.kotlin.app.TvBoxApp;
import com.draradex.kotlin.core.server.cast.CastBridge;
import com.draradex.kotlin.core.server.cast.model.CastData;
import com.draradex.kotlin.debug.R;

public final class CastBroadcaster implements CastBridge.CastListener {
   public final TvBoxApp app;
   public final Handler handler;

   public CastBroadcaster(TvBoxApp app, Handler handler) {
      this.app = app;
      this.handler = handler;
   }

   @Override
   public final void onReceivePause() {
      this.app.sendBroadcast(new Intent("com.draradex.kotlin.cast.PAUSE"));
   }

   @Override
   public final void onReceivePlay(CastData data) {
      String url = data != null ? data.getUrl() : null;
      // Play requests with a null or empty URL are dropped without any action.
      if (url != null && url.length() != 0) {
         String title = data.getTitle();
         // A missing title falls back to a localized string resource.
         if (title == null) {
            title = this.app.getApplicationContext().getString(R.string.cast_video);
         }

         long position = data.getPosition();
         // Playback starts through the handler, so it runs on the handler's thread rather than the
         // caller's.
         this.handler.post(new CastPlayTask(this.app, title, url, position, data));
      }

   }

   @Override
   public final void onReceiveResume() {
      this.app.sendBroadcast(new Intent("com.draradex.kotlin.cast.RESUME"));
   }

   @Override
   public final void onReceiveSeek(long position) {
      // The seek position travels as a long extra named "position".
      this.app.sendBroadcast(new Intent("com.draradex.kotlin.cast.SEEK").putExtra("position", position));
   }

   @Override
   public final void onReceiveStop() {
      this.app.sendBroadcast(new Intent("com.draradex.kotlin.cast.STOP"));
   }

   @Override
   public final CastData onStatusRequested() {
      return new CastData();
   }
}
