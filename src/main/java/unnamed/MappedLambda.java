package unnamed;

import kotlin.jvm.functions.Function1;

/**
 * Element transforms handed to joinToString, chosen by kind.
 * 24: a parser URL as a double-quoted JavaScript string literal (LocalServerHost's parse page).
 */
public final class MappedLambda implements Function1 {
    public final int kind;

    public MappedLambda(int kind) {
        this.kind = kind;
    }

    @Override
    public final Object invoke(Object obj) {
        switch (this.kind) {
            case 24:
                // Same escaping as the page's decoded URL, so a parser URL cannot end the literal
                // or the script.
                String url = String.valueOf(obj);
                return "\"" + url.replace("\\", "\\\\").replace("\"", "\\\"").replace("<", "\\x3c")
                        .replace("\n", "\\n").replace("\r", "\\r") + "\"";
            default:
                throw new IllegalStateException("MappedLambda kind " + this.kind);
        }
    }
}
