/*
 * A Gson type token that captures Map<String, List<Pair>> with its wildcard bounds, so the full
 * generic type is available at runtime despite erasure.
 */
package unnamed;

import com.google.gson.reflect.TypeToken;

import java.util.List;
import java.util.Map;

import kotlin.Pair;

public final class MapOfListsTypeToken extends TypeToken<Map<String, ? extends List<? extends Pair>>> {}
