/*
 * Builds a LocaleList from a comma-separated string of language tags through the platform API.
 */
package unnamed;

import android.os.LocaleList;

public abstract class LocaleTags {
    public static LocaleList localeListFromTags(String str) {
        return LocaleList.forLanguageTags(str);
    }
}
