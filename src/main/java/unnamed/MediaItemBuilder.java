/*
 * Builder contract: set a URI, extras and flags, then build a ContentPayload.
 */
package unnamed;

import android.net.Uri;
import android.os.Bundle;

public interface MediaItemBuilder {
    void setUri(Uri uri);

    ContentPayload build();

    void setExtras(Bundle extras);

    void setFlags(int flags);
}
