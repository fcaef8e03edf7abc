/*
 * Acts as a Function1 whose behaviour is fixed by mode at construction, with time as the input
 * both branches share.
 */
package unnamed;

import kotlin.jvm.functions.Function1;

import okhttp3.Cookie;

public final class Function1Adapter implements Function1 {
    public final int mode;
    public final long time;

    public Function1Adapter(long j, int i) {
        this.mode = i;
        this.time = j;
    }

    // Mode 0 resumes a waiting continuation with the callback's result; otherwise tests cookie expiry.
    @Override
    public final Object invoke(Object o) {
        switch (this.mode) {
            case 0: {
                pn entry = (pn) o;
                Function1 callback = entry.b;
                // Nothing is invoked unless both the callback and the continuation are present;
                // qj3.a is returned either way.
                if (callback != null) {
                    qq continuation = entry.a;
                    if (continuation != null) {
                        Object result;
                        try {
                            result = callback.invoke(this.time);
                        } catch (Throwable e) {
                            // A throwing callback still resumes the continuation, with the
                            // Throwable wrapped in vk2 as its result.
                            result = new vk2(e);
                        }
                        continuation.resumeWith(result);
                    }
                }
                return qj3.a;
            }
            default: {
                Cookie cookie = (Cookie) o;
                // Example: with time 1000, a cookie expiring at 1000 counts as expired (true) and
                // one at 1001 does not (false).
                return Boolean.valueOf(cookie.expiresAt() <= this.time);
            }
        }
    }
}
