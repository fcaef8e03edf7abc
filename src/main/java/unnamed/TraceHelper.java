package unnamed;

import android.os.Trace;

public abstract class TraceHelper {

    /**
     * Returns whether trace events are being recorded.
     */
    public static boolean isTraceEnabled() {
        // Trace.isEnabled exists only from Android API level 29.
        return Trace.isEnabled();
    }
}
