/*
 * Wraps one of two no-argument actions as a Kotlin Function0, chosen by kind. Kind 0 returns
 * whatever reading the danmu start position from the controller yields. Any other kind runs the
 * session's danmu check and returns Unit.
 */
package com.draradex.kotlin.feature.play.ui;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

// Shared no-arg callback; kind selects which target's lambda body runs.
public final class BoundFunction0 implements Function0 {
   public final int kind;
   public final Object target;

   public BoundFunction0(int kind, Object target) {
      this.kind = kind;
      this.target = target;
   }

   @Override
   public final Object invoke() {
      int k = this.kind;
      Object t = this.target;
      switch(k) {
         case 0:
            return DanmuController.readDanmuStartPosition((DanmuController)t);
         default:
            PlaySession.runDanmuCheck((PlaySession)t);
            return Unit.INSTANCE;
      }
   }
}
