/*
 * A one-argument function that ignores its StateEvent, marks the held StateUpdater as updated,
 * runs its callback, and returns qj3.a.
 */
package unnamed;

import kotlin.jvm.functions.Function1;

public final class MarkDoneAction extends LambdaBase
      implements Function1 {
    final StateUpdater stateUpdater;

    public MarkDoneAction(StateUpdater stateUpdater) {
      super(1);
      this.stateUpdater = stateUpdater;
    }

    @Override
    public final Object invoke(Object p0) {
      StateEvent event = (StateEvent) p0;
      StateUpdater stateUpdater = this.stateUpdater;
      // The flag is set before the callback runs, so the callback already sees updated as true.
      stateUpdater.updated = true;
      stateUpdater.callback.invoke();
      return qj3.a;
    }
  }
