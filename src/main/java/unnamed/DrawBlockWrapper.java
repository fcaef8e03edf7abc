package unnamed;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

// Adapts a two-argument draw block to a single-argument one by passing null as the layer.
public final class DrawBlockWrapper extends LambdaBase implements Function1 {
    final Function2<DrawScope2, DrawLayer, Unit> drawBlock;

    public DrawBlockWrapper(Function2 function2) {
        super(1);
        this.drawBlock = function2;
    }

    @Override
    public final Object invoke(Object object) {
        DrawScope2 drawScope2 = (DrawScope2)object;
        // The layer argument is always null here, so the wrapped block must accept a missing
        // layer.
        this.drawBlock.invoke(drawScope2, null);
        return Unit.INSTANCE;
    }
}
