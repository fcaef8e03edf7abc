/*
 * Sets the validation flag from the radio-button state obtained for LocalKeys.radioState: the flag
 * is true for any mode except 1.
 */
package unnamed;

public final class ContentPresenceRule extends BaseEffect implements PointerInputNode, StateAware {

    @Override
    public final void applyTo(ValidationScope validationScope) {
        RadioButtonStateInfo radioButtonStateInfo = (RadioButtonStateInfo) ((ObservableHolder) ((LocalValueHolder) (LocalValueSource) e91.G(this, LocalKeys.radioState)).state).getValue();
        validationScope.setFlag(radioButtonStateInfo.mode != 1);
    }

}
