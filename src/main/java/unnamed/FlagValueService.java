/*
 * Binder interface for reading typed flag values by key; each getter takes a fallback default and
 * an int source, and init hands it a remote handle.
 */
package unnamed;

import android.os.IInterface;

public interface FlagValueService extends IInterface {
    boolean getBooleanFlagValue(String key, boolean defaultValue, int source);

    int getIntFlagValue(String key, int defaultValue, int source);

    long getLongFlagValue(String key, long defaultValue, int source);

    String getStringFlagValue(String key, String defaultValue, int source);

    void init(RemoteObjectHandle handle);
}
