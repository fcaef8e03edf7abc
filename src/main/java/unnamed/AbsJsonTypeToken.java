/*
 * Gson TypeToken subclass that captures the AbsJson type for reflective deserialization.
 */
package unnamed;

import com.google.gson.reflect.TypeToken;
import com.draradex.kotlin.core.common.bean.AbsJson;

public final class AbsJsonTypeToken extends TypeToken<AbsJson> {
}
