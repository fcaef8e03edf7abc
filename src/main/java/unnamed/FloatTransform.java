package unnamed;

/** A function interface for mapping a float value to another float. */
public interface FloatTransform {

    /**
     * Applies this operation to the given input
     *
     * @param value The value to apply the transform to
     *
     * @return The transformed value
     */
    float transform(final float value);
}
