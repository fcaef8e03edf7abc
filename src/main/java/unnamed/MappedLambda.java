package unnamed;

import kotlin.jvm.functions.Function1;

/**
 * A transform for joinToString. kind 24 (LocalServerHost's parse page) writes a URL as a
 * double-quoted JavaScript string literal, escaped the way the page escapes the played URL.
 */
public final class MappedLambda implements Function1<Object, CharSequence> {
    public final int kind;

    public MappedLambda(int kind) {
        this.kind = kind;
    }

    @Override
    public final CharSequence invoke(Object value) {
        switch (kind) {
            default: {
                String text = String.valueOf(value);
                return "\"" + text.replace("\\", "\\\\").replace("\"", "\\\"").replace("<", "\\x3c")
                        .replace("\n", "\\n").replace("\r", "\\r") + "\"";
            }
        }
    }
}
