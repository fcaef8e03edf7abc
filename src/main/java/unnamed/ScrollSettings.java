/*
 * Subclass of MessageBuilderBase that only hands the given message to its superclass constructor.
 */
package unnamed;

public final class ScrollSettings extends MessageBuilderBase {

    public ScrollSettings(GeneratedMessageBase message) {
        super(message);
    }
}
