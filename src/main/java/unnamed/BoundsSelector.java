/*
 * A stateless single-argument function: it casts its argument to ViewHolderHost and returns the
 * result of calling select(8) on that host's boundsHelper.
 */
package unnamed;

import kotlin.jvm.functions.Function1;

public final class BoundsSelector extends LambdaBase implements Function1 {
   /**
    * A shared instance serves every caller because the function keeps no state; arity 1 matches
    * the single argument that invoke casts.
    */
   public static final BoundsSelector INSTANCE = new BoundsSelector(1);

   @Override
   public final Object invoke(Object obj) {
      ViewHolderHost OnReceiveContentCallback = (ViewHolderHost) obj;
      TransparentSpacer BOUNDS = OnReceiveContentCallback.boundsHelper;
      return BOUNDS.select(8);
   }

   public BoundsSelector(int arity) {
      super(arity);
   }
}
