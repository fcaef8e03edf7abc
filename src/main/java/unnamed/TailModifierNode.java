/*
 * Modifier node that only tracks whether it is attached, and prints as <tail>.
 */
package unnamed;

public final class TailModifierNode
extends BaseEffect {
    public boolean attached;

    @Override
    public final void attach() {
        this.attached = true;
    }

    @Override
    public final void detach() {
        this.attached = false;
    }

    @Override
    public final String toString() {
        return "<tail>";
    }
}
