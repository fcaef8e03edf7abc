/*
 * On each applyValue, stores a value derived from progress in values[0], then passes the stored
 * state, view and array on.
 */
package unnamed;

import android.view.View;

public final class ArrayPropertyUpdater extends lp3 {
   public float[] values;
   public d30 state;

   @Override
   public final void setState(d30 state) {
      this.state = state;
   }

   @Override
   public final void applyValue(View view, float progress) {
      float[] values = this.values;
      values[0] = this.a(progress);
      g42.o0(this.state, view, values);
   }
}
