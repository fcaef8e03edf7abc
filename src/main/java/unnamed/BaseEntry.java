/*
 * Final AbstractEntry subclass that adds one public, mutable field, parentItem, holding a
 * FrameListener.
 */
package unnamed;

public final class BaseEntry extends AbstractEntry {

    public FrameListener parentItem;
}
