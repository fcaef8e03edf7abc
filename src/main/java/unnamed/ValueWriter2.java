/*
 * Encodes one value into a ValueWriter. Kind 0 writes a String as a name, and any other kind
 * writes a Boolean as a value, so the value and writer must match the kind.
 */
package unnamed;

import java.io.IOException;

public final class ValueWriter2 implements ValueEncoder {
    public final int kind;

    public ValueWriter2(int kind) {
        this.kind = kind;
    }

    @Override
    public final void encode(Object value, Object writer) throws IOException {
        switch (kind) {
            case 0:
                String stringValue = (String) value;
                ((ValueWriter) writer).name(stringValue);
                break;
            default:
                Boolean booleanValue = (Boolean) value;
                ((ValueWriter) writer).value(booleanValue);
                break;
        }
    }
}
