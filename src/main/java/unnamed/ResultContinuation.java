/*
 * Continuation frame that, on resume, stores the result, sets the sign bit of label without
 * touching its lower bits, and re-enters the outer producer with itself.
 */
package unnamed;

public final class ResultContinuation extends ContinuationFrame {
    int label;
    Object result;
    final ResultProducer outer;
    Object spilledValue;

    public ResultContinuation(ResultProducer resultProducer, ContinuationFrame continuation) {
        super(continuation);
        this.outer = resultProducer;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return this.outer.produce(this);
    }
}
