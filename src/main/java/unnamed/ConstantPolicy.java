/*
 * Policy whose answer is fixed at construction: isEnabled and isEnabledFor both return the same
 * stored flag, whatever the target.
 */
package unnamed;

public final class ConstantPolicy implements Policy {

    public final boolean value;

    public ConstantPolicy(final boolean value) {
        this.value = value;
    }

    @Override
    public final boolean isEnabled() {
        return this.value;
    }

    @Override
    public final boolean isEnabledFor(final PolicyTarget target) {
        return this.value;
    }
}
