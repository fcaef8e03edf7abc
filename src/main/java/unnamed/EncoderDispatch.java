/*
 * Value encoder whose behaviour is chosen by kind. Kind 1 writes a Map.Entry into a
 * FieldEncoderContext as its KEY and VALUE fields, and every other kind rejects the value with
 * MissingEncoderException.
 */
package unnamed;

import java.io.IOException;
import java.util.Map;

public final class EncoderDispatch implements ValueEncoder {

    public final int kind;

    public EncoderDispatch(int kind) {
        this.kind = kind;
    }

    @Override
    public final void encode(Object value, Object target) throws IOException {
        switch (this.kind) {
            // Building the message calls value.getClass(), so a null value fails here with a
            // NullPointerException instead.
            case 0 -> throw new MissingEncoderException("Couldn't find encoder for type " + value.getClass().getCanonicalName());

            case 1 -> {
                Map.Entry entry = (Map.Entry) value;
                FieldEncoderContext context = (FieldEncoderContext) target;

                context.put(EntryFields.KEY, entry.getKey());
                context.put(EntryFields.VALUE, entry.getValue());
            }

            default -> throw new MissingEncoderException("Couldn't find encoder for type " + value.getClass().getCanonicalName());
        }
    }
}
