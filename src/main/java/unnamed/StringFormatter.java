/*
 * Turns any data object into a String, given a coil3 request Options value.
 */
package unnamed;

import coil3.request.Options;

public interface StringFormatter {
    String format(Object data, Options overrideFormatSpecifiers);
}
