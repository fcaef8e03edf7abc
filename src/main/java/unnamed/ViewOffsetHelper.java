/*
 * Keeps a view shifted vertically by topOffset from a recorded initial top, and moves its left
 * edge back to the recorded initial left.
 */
package unnamed;

import android.view.View;

import java.util.WeakHashMap;

public final class ViewOffsetHelper {
   /**
    * initialTop and initialLeft are 0 until the caller records them, and every shift is measured
    * from them.
    */
   public int initialTop;
   public int initialLeft;
   public int topOffset;
   public final View view;

   public ViewOffsetHelper(View view) {
      this.view = view;
   }

   public final void applyOffsets() {
      int topOffset = this.topOffset;
      View view = this.view;
      // Moves by the gap between wanted and current shift: initialTop 100, top now 110, topOffset
      // 30 gives a move of 20.
      int offset = topOffset - (view.getTop() - this.initialTop);
      WeakHashMap animators = ViewCompatUtil.viewAnimators;
      view.offsetTopAndBottom(offset);
      // Returns the left edge to initialLeft, e.g. left 105 with initialLeft 100 moves by -5.
      view.offsetLeftAndRight(0 - (view.getLeft() - this.initialLeft));
   }

   public final boolean setTopAndBottomOffset(int offset) {
      // Returns true only when the offset changed; an equal value moves nothing.
      if (this.topOffset != offset) {
         this.topOffset = offset;
         this.applyOffsets();
         return true;
      } else {
         return false;
      }
   }
}
