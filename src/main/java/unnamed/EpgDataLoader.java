/*
 * Reads a JSON asset once into a static map from channel name to its JSON entry. It then answers
 * lookups of that entry's "epgid", first by exact name and then by substring match. getEpgId only
 * reads the map that loadEpgData fills, so it returns null until loading has run. loadEpgData is
 * synchronized on the instance, while getEpgId takes no lock.
 */
package unnamed;

import android.content.res.AssetManager;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.draradex.kotlin.app.TvBoxApp;
import com.draradex.kotlin.core.common.LOG;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.Iterator;

import kotlin.text.StringsKt;

public final class EpgDataLoader {
    public static final EpgDataLoader INSTANCE = new EpgDataLoader();
    /**
     * Several names can map to the same entry object when one "name" field lists them together.
     */
    public static final HashMap epgByName = new HashMap();
    public static boolean loaded;

    public static String getEpgId(String channelName) {
        try {
            JsonObject entry = (JsonObject) epgByName.get(channelName);
            if (entry == null) {
                // Fall back to the first name that contains, or is contained in, the channel name
                for (Object key : epgByName.keySet()) {
                    String name = (String) key;
                    // Matching is case-sensitive, and the first key in HashMap iteration order
                    // wins. Channel "News HD" matches key "News", and key "Sport Plus" matches
                    // channel "Sport".
                    if (StringsKt.contains(channelName, name, false) || StringsKt.contains(name, channelName, false)) {
                        entry = (JsonObject) epgByName.get(name);
                        break;
                    }
                }
            }

            // A matched entry without an "epgid" gives null, the same as no match.
            if (entry != null) {
                JsonElement epgId = entry.get("epgid");
                if (epgId != null) {
                    return epgId.getAsString();
                }
            }
            return null;
        } catch (Exception e) {
            // Any exception thrown during the lookup is logged and turned into a null result.
            LOG.e(e);
            return null;
        }
    }

    public final synchronized void loadEpgData(TvBoxApp application) {
        if (loaded) {
            return;
        }
        // The flag is set before reading starts, so a failed read is never retried by a later
        // call.
        loaded = true;

        try {
            AssetManager assets = application.getAssets();
            InputStreamReader isr = new InputStreamReader(assets.open("epg_data.json"), "UTF-8");
            BufferedReader br = new BufferedReader(isr);
            StringBuilder sb = new StringBuilder();

            // Lines are joined without their line breaks, which the JSON parse does not need.
            while (true) {
                String line = br.readLine();
                if (line == null) {
                    break;
                }
                sb.append(line);
            }
            br.close();
            isr.close();

            // An empty asset leaves the map empty.
            if (sb.length() > 0) {
                // The asset must be an object whose "epgs" array holds objects that each carry a
                // string "name".
                JsonArray epgs = new Gson().fromJson(sb.toString(), JsonObject.class).get("epgs").getAsJsonArray();
                for (JsonElement it : epgs) {
                    JsonObject area = (JsonObject) it;
                    String names = area.get("name").getAsString();
                    // "name" may hold several comma-separated channel names
                    Iterator iterator = StringsKt.split(StringsKt.trim(names).toString(), new String[]{","}, false, 0).iterator();
                    while (iterator.hasNext()) {
                        String name = StringsKt.trim((String) iterator.next()).toString();
                        if (name.length() > 0) {
                            // A name listed under several areas keeps the last area read, because
                            // put overwrites. Name "A, B" adds keys "A" and "B", both pointing to
                            // the same area.
                            epgByName.put(name, area);
                        }
                    }
                }
            }
        } catch (IOException e) {
            LOG.e(e);
        }
    }
}
