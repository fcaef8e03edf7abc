/*
 * Marker interface combining Kotlin classifier and annotated-element reflection types, adding no
 * members.
 */
package unnamed;

import kotlin.reflect.KAnnotatedElement;
import kotlin.reflect.KClassifier;

public interface AnnotatedKClassMarker extends KClassifier, KAnnotatedElement {
}
