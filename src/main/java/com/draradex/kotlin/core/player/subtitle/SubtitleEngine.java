package com.draradex.kotlin.core.player.subtitle;

import com.draradex.kotlin.core.player.MyVideoView;
import com.draradex.kotlin.core.player.subtitle.model.Subtitle;

import java.util.List;

/**
 * Loads an external subtitle file and follows the bound player's position, handing the cue that
 * is due to its change listener.
 */
public interface SubtitleEngine {

   void bindToPlayer(MyVideoView player);

   void setSubtitlePath(String subtitlePath);

   void setPlaySubtitleCacheKey(String key);

   String getPlaySubtitleCacheKey();

   /** Shifts the loaded cues by the given milliseconds (negative shows them earlier). */
   void setSubtitleDelay(int milliseconds);

   void start();

   void pause();

   void resume();

   void stop();

   void reset();

   void destroy();

   void setOnSubtitleLoadListener(OnSubtitleLoadListener listener);

   void setOnSubtitlePreparedListener(OnSubtitlePreparedListener listener);

   void setOnSubtitleChangeListener(OnSubtitleChangeListener listener);

   interface OnSubtitleLoadListener {
      void onSuccess();

      void onError(String message);
   }

   interface OnSubtitlePreparedListener {
      void onSubtitlePrepared(List<Subtitle> subtitles);
   }

   interface OnSubtitleChangeListener {
      /** Called with the cue now due, or null when none is. */
      void onSubtitleChanged(Subtitle subtitle);
   }
}
