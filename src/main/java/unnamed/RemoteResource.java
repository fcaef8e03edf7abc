/*
 * Immutable record of a resource id, its URL and a long timestamp.
 */
package unnamed;

import java.net.URL;

public final class RemoteResource {
    public final int resourceId;
    public final URL url;
    public final long timestamp;

    public RemoteResource(int i, URL url, long j) {
        this.resourceId = i;
        this.url = url;
        this.timestamp = j;
    }
}
