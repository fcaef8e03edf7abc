/*
 * A shared one-argument function that casts its argument to EmptyModel and returns qj3.a with no
 * other effect; an argument of another type throws ClassCastException.
 */
package unnamed;

import kotlin.jvm.functions.Function1;

public final class NoOpConsumer extends LambdaBase
      implements Function1 {
    public static final NoOpConsumer INSTANCE = new NoOpConsumer(1);

    public NoOpConsumer(int arityPlus1) {
      super(arityPlus1);
    }

    @Override
    /* Capture-free lambda */
    public final Object invoke(Object p0) {
      EmptyModel model = (EmptyModel) p0;
      return qj3.a;
    }
  }
