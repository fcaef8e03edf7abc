/*
 * Two-argument function that runs the captured ComposeView's Content with the composer passed as
 * its first argument. It ORs bit 1 into the captured changed value before adjusting it, and it
 * returns qj3.a.
 */
package unnamed;

import androidx.compose.ui.platform.ComposeView;

import kotlin.jvm.functions.Function2;

public final class ComposeViewContentLambda extends LambdaBase implements Function2 {
   final ComposeView view;
   final int changed;

   public ComposeViewContentLambda(ComposeView view, int changed) {
      super(2);
      this.view = view;
      this.changed = changed;
   }

   @Override
   public final Object invoke(Object composer, Object flags) {
      ComposerScope scope = (ComposerScope) composer;
      ((Number) flags).intValue();
      this.view.Content(scope, ContextOps.adjustChangedFlags(this.changed | 1));
      return qj3.a;
   }
}
