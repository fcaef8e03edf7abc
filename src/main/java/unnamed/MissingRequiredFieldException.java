/*
 * Unchecked exception with a fixed message reporting that a message lacked required fields,
 * without naming which ones.
 */
package unnamed;

import java.util.List;

public final class MissingRequiredFieldException extends RuntimeException {
    private static final long serialVersionUID = -7466929953374883507L;
    private final List<String> missingFields = null;

    public MissingRequiredFieldException() {
        super("Message was missing required fields.  (Lite runtime could not determine which fields were missing).");
    }

}
