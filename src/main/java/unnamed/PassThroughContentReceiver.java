package unnamed;

/**
 * A {@link ContentReceiver} that does not modify the received content at all. This class
 * would be the equivalent of not being a {@link ContentReceiver} in the first place.
 */
public final class PassThroughContentReceiver implements ContentReceiver {
  @Override
  public final ReceivedContent onReceiveContent(ReceivedContent content) {
    // Returns the same instance, so callers see no change at all.
    return content;
  }
}
