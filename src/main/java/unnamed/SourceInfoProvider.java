package unnamed;

import com.draradex.kotlin.core.common.bean.SourceBean;

/**
 * Looks up the sites of the loaded config by key, for lists that show where an entry came from
 * (history, favourites).
 */
public interface SourceInfoProvider {

    /**
     * The site with this key, or null when the config has none.
     */
    SourceBean getSource(String key);

    /**
     * The site's name, or "" when the key is empty or unknown.
     */
    String getSourceName(String key);
}
