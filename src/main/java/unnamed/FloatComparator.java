/*
 * A two-argument function that orders TranslationData values by the Z_INDEX entry in their
 * property stores and returns the Float.compare result boxed as an Object.
 */
package unnamed;

import kotlin.jvm.functions.Function2;

public final class FloatComparator extends LambdaBase implements Function2 {

    public static final FloatComparator INSTANCE = new FloatComparator(2);

    @Override
    public Object invoke(Object o1, Object o2) {
        TranslationData data1 = (TranslationData) o1;
        TranslationData data2 = (TranslationData) o2;
        PropertyStore storage1 = data1.properties;
        ListKey zIndexKey1 = PropertyKeys.Z_INDEX;
        // When Z_INDEX is absent, the value supplied by the given supplier is used, so unset items
        // still compare.
        float zIndex1 = ((Number) storage1.getOrElse(zIndexKey1, ZeroFloatSupplier.INSTANCE)).floatValue();
        PropertyStore storage2 = data2.properties;
        ListKey zIndexKey2 = PropertyKeys.Z_INDEX;
        float zIndex2 = ((Number) storage2.getOrElse(zIndexKey2, ZeroFloatSupplier2.INSTANCE)).floatValue();
        // Float.compare places NaN above every other value and -0.0 below 0.0, which gives a total
        // order that the plain less-than operator does not.
        return Float.compare(zIndex1, zIndex2);
    }

    public FloatComparator(int arity) {
        super(arity);
    }
}
