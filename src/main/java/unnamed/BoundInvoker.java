/*
 * Captures all arguments of one render call so the composer can run it again later. invoke casts
 * its first argument to the composer and recomputes the change flags from the stored value. It
 * then replays render on the captured content with the same arguments.
 */
package unnamed;

import kotlin.jvm.functions.Function2;

public final class BoundInvoker implements Function2 {
   public final ComposableContent $$this$launch;
   public final Object $target;
   public final Object $properties;
   public final Object $identity;
   public final Object $listener;
   public final Object $binder;
   public final Object $mode;
   public final Object $context;
   public final Object $restartId;
   /**
    * Change bitmask of the original call. Each replay passes it through
    * RecomposeFlags.updateChangedFlags rather than reusing it as is.
    */
   public final int $changed;

   public BoundInvoker(
      ComposableContent content,
      Object target,
      Object properties,
      Object identity,
      Object listener,
      Object binder,
      Object mode,
      Object context,
      Object restartId,
      int changed
   ) {
      this.$$this$launch = content;
      this.$target = target;
      this.$properties = properties;
      this.$identity = identity;
      this.$listener = listener;
      this.$binder = binder;
      this.$mode = mode;
      this.$context = context;
      this.$restartId = restartId;
      this.$changed = changed;
   }

   @Override
   public final Object invoke(Object composerArg, Object changedArg) {
      UiComposer composer = (UiComposer) composerArg;
      // Re-render with the captured arguments, forcing the "changed" bit
      int flags = RecomposeFlags.updateChangedFlags(this.$changed) | 1;
      // The second invoke argument is never read; only the stored flags, with bit 0 set, reach
      // render.
      this.$$this$launch.render(this.$target, this.$properties, this.$identity, this.$listener, this.$binder, this.$mode, this.$context, this.$restartId, composer, flags);
      return UnitResult.INSTANCE;
   }
}
