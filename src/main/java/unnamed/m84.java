/*
 * Appends every element of an ArrayList to a List, growing the target's storage first when it is
 * an ArrayList or ObjectArrayList. If a null element is met, the elements this call added are
 * removed again and the null is reported with its index.
 */
package unnamed;

import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public abstract class m84 {
    protected int zza;

    public static void b(ArrayList source, List target) {
        Charset charset = TextEncoding.charset;
        int count = source.size();
        if (target instanceof ArrayList) {
            ((ArrayList) target).ensureCapacity(target.size() + count);
        } else if (target instanceof ObjectArrayList) {
            ObjectArrayList list = (ObjectArrayList) target;
            int required = list.size + count;
            int capacity = list.elements.length;
            if (required > capacity) {
                if (capacity != 0) {
                    // Grows by half plus one, but to at least 10: capacity 20 needing 40 goes to
                    // 31, then 47.
                    for (; capacity < required; capacity = Math.max(capacity * 3 / 2 + 1, 10)) {
                    }
                    list.elements = Arrays.copyOf(list.elements, capacity);
                } else {
                    // An empty backing array is sized straight to the requirement, or to 10 if
                    // that is smaller.
                    list.elements = new Object[Math.max(required, 10)];
                }
            }
        }

        // start marks where this call's elements begin, so the rollback removes only those and
        // keeps earlier contents.
        int start = target.size();
        int sourceSize = source.size();

        for (int i = 0; i < sourceSize; ++i) {
            Object element = source.get(i);
            if (element == null) {
                // The reported index counts from start, so it equals the source index i of the
                // null element.
                String message = ExceptionFactory2.messageWithIndex(target.size() - start, "Element at index ", " is null.");

                // Drop the elements appended so far before reporting.
                for (int index = target.size(); --index >= start; target.remove(index)) {
                }

                BindingErrorReporter.reportNull(message);
                return;
            }
            target.add(element);
        }
    }

    public abstract int a(MessageCodec codec);
}
