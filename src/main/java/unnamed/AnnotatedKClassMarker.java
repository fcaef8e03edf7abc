package unnamed;

import kotlin.reflect.KAnnotatedElement;

/**
 * Joins the type marker with Kotlin reflection's annotated-element access.
 */
public interface AnnotatedKClassMarker extends TypeMarker, KAnnotatedElement {
}
