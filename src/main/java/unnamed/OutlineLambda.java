/*
 * Zero-argument lambda that computes a shape outline for the draw size and layout direction of its
 * scope. It stores the outline in a shared holder.
 */
package unnamed;

import kotlin.jvm.functions.Function0;

public final class OutlineLambda extends LambdaBase implements Function0 {
    final nj this$0;
    final ScreenDensity $this_getOutline;
    final vh2 $outline;

    public OutlineLambda(vh2 outline, nj node, id1 scope) {
        super(0);
        this.$outline = outline;
        this.this$0 = node;
        this.$this_getOutline = scope;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        // The scope is cast to id1 to reach the draw size and the layout direction, and the scope
        // object itself is passed as the third argument to createOutline. The result is written to
        // the element of the holder, and qj3.a is returned.
        this.$outline.element = this.this$0.shape.createOutline(((id1) this.$this_getOutline).drawScope.getSize(), ((id1) this.$this_getOutline).getLayoutDirection(), this.$this_getOutline);
        return qj3.a;
    }
}
