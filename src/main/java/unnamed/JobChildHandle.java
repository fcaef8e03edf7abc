/*
 * Abstract handle tied to a job: dispose removes this handle from that job, getParent exposes the
 * same job, and isActive always reports true. The job field must be set before dispose, getParent
 * or toString run, because getJob throws when it is null.
 */
package unnamed;

public abstract class JobChildHandle extends HandleBase implements DisposeHandle, ChildNode {
    public ChannelSender job;

    @Override
    public final NodeHandle getHandle() {
        // No node handle is exposed; callers always get null.
        return null;
    }

    @Override
    public final void dispose() {
        ChannelSender channelSender = getJob();
        channelSender.remove(this);
    }

    public abstract boolean isCancellable();

    public ParentJob getParent() {
        return getJob();
    }

    public abstract void onCancelled(Throwable th);

    @Override
    public final boolean isActive() {
        return true;
    }


    public final ChannelSender getJob() {
        ChannelSender job = this.job;
        if (job != null) {
            return job;
        }
        PropertyChecks.throwUninitialized("job");
        throw null;
    }

    @Override
    public final String toString() {
        return getClass().getSimpleName() + '@' + DebugStrings.hexHash(this) + "[job@" + DebugStrings.hexHash(getJob()) + ']';
    }
}
