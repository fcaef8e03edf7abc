/*
 * Gson exclusion rule that never skips a class and skips only the seriesFlags and seriesMap fields
 * declared on VodInfo. Same-named fields on other classes are kept.
 */
package unnamed;

import com.google.gson.ExclusionStrategy;
import com.google.gson.FieldAttributes;
import com.draradex.kotlin.core.common.bean.VodInfo;

import kotlin.jvm.internal.Intrinsics;

public final class VodInfoExclusionStrategy implements ExclusionStrategy {
    @Override
    public final boolean shouldSkipClass(Class clazz) {
        return false;
    }

    @Override
    public final boolean shouldSkipField(FieldAttributes fieldAttributes) {
        // Calling getClass() throws NullPointerException at once if the attributes are null.
        fieldAttributes.getClass();
        boolean z = false;
        if (Intrinsics.areEqual(fieldAttributes.getDeclaringClass(), VodInfo.class)) {
            if (Intrinsics.areEqual(fieldAttributes.getName(), "seriesFlags") || Intrinsics.areEqual(fieldAttributes.getName(), "seriesMap")) {
                z = true;
            }
        }
        return z;
    }
}
