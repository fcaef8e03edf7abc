/*
 * Resumption frame for VodRepository.removeCollect. invokeSuspend stores the result it is resumed
 * with and sets label's sign bit. It then calls removeCollect again with this frame, whose L$
 * fields hold the saved locals.
 */
package unnamed;

public final class SuspendInvokeImpl extends a50 {

    Object L$0;
    Object L$1;
    Object L$2;
    Object L$3;
    int label;
    Object result;
    final VodRepository repository;

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        this.label |= Integer.MIN_VALUE;
        return this.repository.removeCollect(null, null, this);
    }

    public SuspendInvokeImpl(VodRepository repository, a50 completion) {
        super(completion);
        this.repository = repository;
    }
}
