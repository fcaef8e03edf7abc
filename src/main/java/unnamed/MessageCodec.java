/*
 * Declares the per-message-type operations, from size calculation to writing bytes into a
 * CodedOutput, that callers such as ImageViewStateHolder.onSuccess get from ProtoRegistry and
 * apply to messages of that type.
 */
package unnamed;

public interface MessageCodec {
    void clear(Object obj);

    GeneratedMessageBase getDefaultInstance();

    int getHashCode(GeneratedMessageBase generatedMessageBase);

    int getSerializedSize(AbstractMessageLite abstractMessageLite);

    boolean isEqual(GeneratedMessageBase generatedMessageBase, GeneratedMessageBase generatedMessageBase2);

    boolean isInitialized(Object obj);

    void mergeFrom(Object obj, Object obj2);

    void writeTo(Object obj, CodedOutput codedOutput);
}
