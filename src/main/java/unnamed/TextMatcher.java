/*
 * Contract for testing a text range from start to end against span metadata, plus creating a state
 * object.
 */
package unnamed;

public interface TextMatcher {
    Object createState();

    boolean matches(CharSequence charSequence, int start, int end, SpanMetadata metadata);
}
