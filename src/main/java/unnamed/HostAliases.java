package unnamed;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Host aliases of the loaded config ("hosts": ["name=alias", ...]): a request to name is sent to
 * alias, which may be another host name or an IP address. Read by the app's Dns (MultiTypeHolder
 * type 8); ApiConfig fills it on each config load.
 */
public final class HostAliases {

    public static final Map<String, String> aliases = new ConcurrentHashMap<>();

    private HostAliases() {
    }

    /**
     * Replaces all aliases with the config's entries; entries without '=' or with an empty side
     * are skipped.
     */
    public static void set(Iterable<String> entries) {
        aliases.clear();
        if (entries == null) return;
        for (String entry : entries) {
            if (entry == null) continue;
            int eq = entry.indexOf('=');
            if (eq <= 0 || eq == entry.length() - 1) continue;
            aliases.put(entry.substring(0, eq).trim(), entry.substring(eq + 1).trim());
        }
    }
}
