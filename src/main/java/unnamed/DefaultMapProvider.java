/*
 * Overrides createMap from FocusUtils to return MapUtils.newMap with argument 8.
 */
package unnamed;

import java.util.Map;

public final class DefaultMapProvider extends FocusUtils {
    @Override
    public final Map createMap() {
        return MapUtils.newMap(8);
    }
}
