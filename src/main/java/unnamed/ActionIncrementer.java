/*
 * Compares the owner's counter k with field c of the value n53.t returns for the owner's holder h.
 * When the two match, it calls the holder's g with that c plus one.
 */
package unnamed;

import kotlin.jvm.functions.Function0;

public final class ActionIncrementer extends jc1 implements Function0 {
    final tl3 owner;

    @Override
    public final Object invoke() {
        tl3 state = this.owner;
        int current = state.k;
        s53 holder = (s53) state.h;
        if (current == ((r53) n53.t(holder.c, holder)).c) {
            s53 latest = (s53) this.owner.h;
            // If k and the current c are both 4, g receives 5.
            int lastElement = ((r53) n53.t(latest.c, latest)).c + 1;
            ((s53) this.owner.h).g(lastElement);
        }

        return qj3.a;
    }

    public ActionIncrementer(tl3 owner) {
        super(0);
        this.owner = owner;
    }
}
