/*
 * Chainable writer whose name and boolean value calls each return a ValueWriter.
 */
package unnamed;

import java.io.IOException;

public interface ValueWriter {
    ValueWriter name(String str) throws IOException;

    ValueWriter value(boolean z) throws IOException;
}
