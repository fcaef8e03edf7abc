/*
 * At class load, lowercases Build.FINGERPRINT with Locale.ROOT, so the result does not depend on
 * the device locale, and compares it with "robolectric".
 */
package unnamed;

import android.os.Build;

import java.util.Locale;

public abstract class RobolectricCheck {

    public static final int VALUE = 0;

    static {
        String str = Build.FINGERPRINT.toLowerCase(Locale.ROOT);
        str.getClass();
        str.equals("robolectric");
    }
}
