/*
 * Combines two callbacks into one: invoking it passes the same argument to first and then to
 * second, and returns Unit.
 */
package unnamed;

import kotlin.jvm.functions.Function1;

public final class SequentialFunction1 implements Function1 {
    public final int kind;
    public final Function1 first;
    public final Function1 second;

    public SequentialFunction1(Function1 first, Function1 second, int i) {
        this.kind = i;
        this.first = first;
        this.second = second;
    }

    @Override
    public final Object invoke(Object obj) {
        // Both kinds run the same sequence, and an exception thrown by first stops second from
        // running.
        switch (kind) {
            case 0:
                this.first.invoke(obj);
                this.second.invoke(obj);
                return Unit.INSTANCE;
            default:
                this.first.invoke(obj);
                this.second.invoke(obj);
                return Unit.INSTANCE;
        }
    }
}
