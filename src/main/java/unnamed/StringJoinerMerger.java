/*
 * Casts both operands to StringUtil.StringJoiner and returns what StringUtil.a yields for them, in
 * the same order.
 */
package unnamed;

import java.util.function.BinaryOperator;

import org.jsoup.internal.StringUtil;

public final class StringJoinerMerger implements BinaryOperator {
    @Override
    public final Object apply(Object obj, Object obj2) {
        return StringUtil.a((StringUtil.StringJoiner) obj, (StringUtil.StringJoiner) obj2);
    }
}
