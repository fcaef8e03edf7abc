/*
 * Thin static wrappers over android.util.Log at error, warning and info level. Overloads without a
 * tag log under "TVBox", and e(Throwable) logs the throwable's string form as the message together
 * with its stack trace.
 */
package com.draradex.kotlin.core.common;

import android.util.Log;

/** App logging over android.util.Log; calls without a tag log under "TVBox". */
public final class LOG {
    private static final String TAG = "TVBox";

    private LOG() {
    }

    public static void e(Throwable t) {
        Log.e(TAG, String.valueOf(t), t);
    }

    public static void e(String msg, Throwable t) {
        Log.e(TAG, msg, t);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }

    public static void e(String tag, String msg, Throwable t) {
        Log.e(tag, msg, t);
    }

    public static void w(String tag, String msg) {
        Log.w(tag, msg);
    }

    public static void i(String msg) {
        Log.i(TAG, msg);
    }

    public static void i(String tag, String msg) {
        Log.i(tag, msg);
    }
}
