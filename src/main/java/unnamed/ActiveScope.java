/*
 * Declares z40 operations to try or complete a resume with a Function3 handler, cancel, and report
 * activity.
 */
package unnamed;

import kotlin.jvm.functions.Function3;

public interface ActiveScope extends z40 {
    gl0 tryResume(Object obj, Function3 handler);

    void completeResume(Object obj, Function3 handler);

    void cancelWith(Object obj);

    boolean isActive();
}
