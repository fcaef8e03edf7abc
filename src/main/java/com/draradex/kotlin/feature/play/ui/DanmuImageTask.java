/*
 * Runnable that applies one deferred image operation to a danmaku view. Kind 0 asks the loader to
 * clear the image span and kind 1 asks it to invalidate the image, each with the same pending
 * image and view. Kind is final, so an instance always repeats the same operation.
 */
package com.draradex.kotlin.feature.play.ui;

import master.flame.danmaku.controller.IDanmakuView;

// The constructor's argument order selects the task: (image, view) clears, (view, image) invalidates.
public final class DanmuImageTask implements Runnable {
   public final int kind;
   public final DanmuLoader.PendingImage image;
   public final IDanmakuView view;

   public DanmuImageTask(DanmuLoader.PendingImage image, IDanmakuView view) {
      this.kind = 0;
      this.image = image;
      this.view = view;
   }

   @Override
   public final void run() {
      int k = this.kind;
      DanmuLoader.PendingImage img = this.image;
      IDanmakuView v = this.view;
      switch(k) {
         case 0:
            DanmuLoader.clearImageSpan(img, v);
            return;
         default:
            DanmuLoader.invalidateImage(img, v);
      }
   }

   public DanmuImageTask(IDanmakuView view, DanmuLoader.PendingImage image) {
      this.kind = 1;
      this.view = view;
      this.image = image;
   }
}
