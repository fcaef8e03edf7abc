package com.draradex.kotlin.core.spider;

import com.draradex.kotlin.core.common.bean.SourceBean;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Set;

import org.json.JSONArray;

import unnamed.PreferenceStore;

/**
 * Which sites a search asks, and how a title is cut into words for the fast (grouped) search.
 */
public final class SearchHelper {

    /**
     * Preference holding the keys of the sites chosen for search, as a JSON array; empty or
     * missing means every searchable site.
     */
    public static final String PREF_SEARCH_SITES = "search_sites";

    private final ApiConfig apiConfig;
    private final PreferenceStore preferences;

    public SearchHelper(ApiConfig apiConfig, PreferenceStore preferences) {
        this.apiConfig = apiConfig;
        this.preferences = preferences;
    }

    /**
     * Searchable sites of the loaded config by key, in config order, limited to the chosen ones
     * when a choice is stored. Empty while no config is loaded.
     */
    public LinkedHashMap<String, SourceBean> getSourcesForSearch() {
        Set<String> chosen = chosenKeys();
        LinkedHashMap<String, SourceBean> result = new LinkedHashMap<>();
        for (SourceBean bean : apiConfig.getSourceBeanList()) {
            if (bean.getKey() == null || !bean.isSearchable()) continue;
            if (!chosen.isEmpty() && !chosen.contains(bean.getKey())) continue;
            result.put(bean.getKey(), bean);
        }
        // A stored choice that names none of the current sites falls back to all of them.
        if (result.isEmpty() && !chosen.isEmpty()) {
            for (SourceBean bean : apiConfig.getSourceBeanList()) {
                if (bean.getKey() != null && bean.isSearchable()) result.put(bean.getKey(), bean);
            }
        }
        return result;
    }

    private Set<String> chosenKeys() {
        Set<String> keys = new HashSet<>();
        String stored = preferences.getString(PREF_SEARCH_SITES, "");
        if (stored.isEmpty()) return keys;
        try {
            JSONArray array = new JSONArray(stored);
            for (int i = 0; i < array.length(); i++) {
                String key = array.optString(i);
                if (!key.isEmpty()) keys.add(key);
            }
        } catch (Throwable ignored) {
            // an unreadable choice counts as none
        }
        return keys;
    }

    /**
     * The whole title first, then its pieces: split at blanks and punctuation, and where Chinese
     * text meets latin letters or digits ("庆余年2" gives "庆余年2", "庆余年", "2"). No repeats.
     */
    public List<String> splitWords(String title) {
        List<String> words = new ArrayList<>();
        if (title == null) return words;
        String whole = title.trim();
        if (whole.isEmpty()) return words;
        words.add(whole);
        for (String part : whole.split("[\\s,，、:：;；\\-_·.。!！?？()（）\\[\\]【】《》<>\"'“”]+")) {
            addWord(words, part);
            for (String run : part.split("(?<=[\\u4e00-\\u9fa5])(?=[^\\u4e00-\\u9fa5])|(?<=[^\\u4e00-\\u9fa5])(?=[\\u4e00-\\u9fa5])")) {
                addWord(words, run);
            }
        }
        return words;
    }

    private static void addWord(List<String> words, String word) {
        String w = word.trim();
        if (!w.isEmpty() && !words.contains(w)) words.add(w);
    }
}
