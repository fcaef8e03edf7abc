/*
 * Supplies layout params and start and end padding for an extended floating action button in one
 * of two states, chosen by kind. Kind 0 uses wrap-content size and the button's E and D paddings.
 * Any other kind uses the collapsed size and the collapsed padding on both sides.
 */
package unnamed;

import android.view.ViewGroup;

import com.google.android.material.floatingactionbutton.ExtendedFloatingActionButton;

public final class FabLayoutSpec {
   // 0 selects the wrap-content layout, any other value the collapsed one
   public final int kind;
   public final ExtendedFloatingActionButton fab;

   public FabLayoutSpec(ExtendedFloatingActionButton fab, int kind) {
      this.kind = kind;
      this.fab = fab;
   }

   public final ViewGroup.LayoutParams createLayoutParams() {
      switch (this.kind) {
         case 0:
            // -2 is ViewGroup.LayoutParams.WRAP_CONTENT for both width and height.
            return new ViewGroup.LayoutParams(-2, -2);
         default:
            ExtendedFloatingActionButton button = this.fab;
            return new ViewGroup.LayoutParams(button.getCollapsedSize(), button.getCollapsedSize());
      }
   }

   public final int getPaddingStart() {
      switch (this.kind) {
         case 0:
            return this.fab.E;
         default:
            return this.fab.getCollapsedPadding();
      }
   }

   public final int getPaddingEnd() {
      switch (this.kind) {
         case 0:
            return this.fab.D;
         default:
            return this.fab.getCollapsedPadding();
      }
   }
}
