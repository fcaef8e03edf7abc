package unnamed;

public final class SelectionWrapper extends MessageWrapper {
    public final SelectionValue getSelection() {
        // Throws ClassCastException if the wrapped message is not a SelectionImpl.
        return ((SelectionImpl) this.message).getValue();
    }

    public final void setSelection(SelectionValue value) {
        ensureMutable();
        SelectionImpl.setValue((SelectionImpl) this.message, value);
    }

    public SelectionWrapper(GeneratedMessageBase parent) {
        super(parent);
    }
}
