/*
 * A continuation that re-enters ParseRepository.resumeParse with itself, after storing the resumed
 * result and marking label.
 */
package unnamed;

public final class ResumeContinuation2 extends Continuation {
    /**
     * The repository whose resumeParse is re-entered on every resume.
     */
    final ParseRepository repository;
    Object result;
    int label;
    Object spill0;
    Object spill1;

    @Override
    public final Object invokeSuspend(Object result) {
        Object result2 = result;
        this.result = result2;
        // Sets the high bit of label, the Kotlin coroutine convention for a resumed call, before
        // re-entering with null arguments and this continuation.
        this.label |= Integer.MIN_VALUE;
        return this.repository.resumeParse(null, null, this);
    }

    public ResumeContinuation2(ParseRepository repository, Continuation continuation) {
        super(continuation);
        this.repository = repository;
    }
}
