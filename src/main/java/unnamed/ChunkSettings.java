/*
 * Subclass of MessageBuilderBase that only hands the given message to its superclass constructor.
 */
package unnamed;

public final class ChunkSettings extends MessageBuilderBase {

    public ChunkSettings(GeneratedMessageBase message) {
        super(message);
    }
}
