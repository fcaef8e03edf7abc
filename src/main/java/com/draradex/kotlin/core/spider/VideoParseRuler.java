package com.draradex.kotlin.core.spider;

import android.net.Uri;

import com.github.ralmelia.utils.Util;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Sniffing rules of the config ("rules": [{"host": ..., "rule": [...], "filter": [...]}]): on a
 * page of host, a request whose url contains every part of one "rule" entry is the video, unless it
 * also contains every part of one "filter" entry. A part is plain text or a regular expression.
 */
public final class VideoParseRuler {

    private static final Map<String, List<List<String>>> HOST_RULES = new ConcurrentHashMap<>();
    private static final Map<String, List<List<String>>> HOST_FILTERS = new ConcurrentHashMap<>();

    private VideoParseRuler() {
    }

    public static void clear() {
        HOST_RULES.clear();
        HOST_FILTERS.clear();
    }

    public static void addHostRule(String host, List<String> rule) {
        add(HOST_RULES, host, rule);
    }

    public static void addHostFilter(String host, List<String> filter) {
        add(HOST_FILTERS, host, filter);
    }

    private static void add(Map<String, List<List<String>>> map, String host, List<String> parts) {
        if (host == null || host.isEmpty() || parts == null || parts.isEmpty()) return;
        List<List<String>> list = map.get(host);
        if (list == null) {
            list = new ArrayList<>();
            map.put(host, list);
        }
        list.add(new ArrayList<>(parts));
    }

    /**
     * webUrl is the page being sniffed (its host picks the rules; "*" rules apply to every page),
     * url the request seen on it. False when no rule of that host matches.
     */
    public static boolean checkIsVideoForParse(String webUrl, String url) {
        if (url == null || url.isEmpty() || HOST_RULES.isEmpty()) return false;
        String webHost = host(webUrl);
        for (Map.Entry<String, List<List<String>>> entry : HOST_RULES.entrySet()) {
            String ruleHost = entry.getKey();
            if (!"*".equals(ruleHost) && (webHost.isEmpty() || !webHost.contains(ruleHost))) continue;
            for (List<String> rule : entry.getValue()) {
                if (!allMatch(url, rule)) continue;
                if (filtered(ruleHost, url)) return false;
                return true;
            }
        }
        return false;
    }

    private static boolean filtered(String host, String url) {
        List<List<String>> filters = HOST_FILTERS.get(host);
        if (filters == null) return false;
        for (List<String> filter : filters) {
            if (allMatch(url, filter)) return true;
        }
        return false;
    }

    private static boolean allMatch(String url, List<String> parts) {
        for (String part : parts) {
            if (!Util.containOrMatch(url, part)) return false;
        }
        return true;
    }

    private static String host(String url) {
        if (url == null) return "";
        try {
            String host = Uri.parse(url).getHost();
            return host != null ? host : url;
        } catch (Throwable e) {
            return url;
        }
    }
}
