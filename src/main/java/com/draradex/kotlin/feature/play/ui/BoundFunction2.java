/*
 * Adapts a (url, headers) callback to Kotlin's Function2, with kind choosing the receiver. Kind 0
 * passes both values to the activity's purified-play path. Any other kind starts playback on the
 * session with its boolean flag set to true, and both branches return Unit.
 */
package com.draradex.kotlin.feature.play.ui;

import java.util.Map;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

// Shared (url, headers) callback; kind selects which target's lambda body runs.
public final class BoundFunction2 implements Function2 {
   public final int kind;
   public final Object target;

   public BoundFunction2(int kind, Object target) {
      this.kind = kind;
      this.target = target;
   }

   @Override
   public final Object invoke(Object url, Object headers) {
      int k = this.kind;
      Object t = this.target;
      switch(k) {
         case 0:
            PlayActivity.playPurified((PlayActivity)t, (String)url, (Map)headers);
            return Unit.INSTANCE;
         default:
            ((PlaySession)t).startPlayUrl((String)url, (Map)headers, true);
            return Unit.INSTANCE;
      }
   }
}
