package com.draradex.kotlin.core.spider;

import android.content.Context;
import android.net.Uri;
import android.os.Environment;
import android.util.Base64;

import com.draradex.kotlin.core.common.LOG;
import com.draradex.kotlin.core.common.bean.LiveChannelGroup;
import com.draradex.kotlin.core.common.bean.LiveChannelItem;
import com.draradex.kotlin.core.common.bean.ParseBean;
import com.draradex.kotlin.core.common.bean.SourceBean;
import com.draradex.kotlin.core.common.util.MD5;
import com.draradex.kotlin.engine.quickjs.QuickJsEngine;
import com.github.ralmelia.crawler.JsSpiderFactory;
import com.github.ralmelia.crawler.Spider;
import com.github.ralmelia.crawler.SpiderApi;
import com.github.ralmelia.crawler.SpiderNull;
import com.github.ralmelia.crawler.SuicideGuard;
import com.github.ralmelia.crawler.python.IPyLoader;
import com.github.ralmelia.crawler.python.PyLoader;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import kotlin.Pair;

import org.json.JSONArray;
import org.json.JSONObject;

import okhttp3.Response;
import okhttp3.ResponseBody;

import unnamed.AppEvents;
import unnamed.HostAliases;
import unnamed.OkHttpHelper;
import unnamed.PreferenceStore;
import unnamed.StatusEvent;

/**
 * The loaded config of the app (the JSON at the "api_url" preference): its sites, parsers, live
 * sources, spider jar, sniffing and ad rules, and the spiders of its sites. One instance (a
 * singleton) serves every screen.
 *
 * <p>Loading and every call that reaches a site block: call them off the main thread. A config is
 * kept in a cache file per url, so a later start can load it without the network.
 */
public final class ApiConfig {

    private static final String TAG = "ApiConfig";
    private static final long SPIDER_INIT_TIMEOUT_MS = 10_000L;
    /** Package of the spider classes inside a spider jar ("csp_Name" is class Name). */
    private static final String JAR_SPIDER_PACKAGE = "com.github.ralmelia.spider.";

    /** Ad rules of the config by host: regular expressions or segment durations (see M3u8Purifier). */
    private static final Map<String, List<String>> AD_RULES = new ConcurrentHashMap<>();

    public final Context context;
    public final OkHttpHelper okHttpHelper;
    public final PreferenceStore preferences;
    public final JsSpiderFactory jsSpiderFactory;
    public final CmsApi cmsApi;

    private volatile List<SourceBean> sourceBeanList = Collections.emptyList();
    private volatile List<ParseBean> parseBeanList = Collections.emptyList();
    private volatile List<LiveChannelGroup> channelGroupList = Collections.emptyList();
    private volatile SourceBean homeSourceBean = new SourceBean();
    private final Map<String, JsonElement> siteExt = new ConcurrentHashMap<>();
    private final Map<String, Spider> spiders = new ConcurrentHashMap<>();
    private volatile List<String> vipFlags = Collections.emptyList();
    private volatile JsonArray livePlayHeaders;
    private volatile String liveUrl = "";
    private volatile String liveEpgUrl = "";
    private volatile String liveLogoUrl = "";
    private volatile String wallpaper = "";
    private volatile String spiderJar = "";
    private volatile ClassLoader jarLoader;
    private volatile String lastError = "";
    private final IPyLoader pyLoader;

    public ApiConfig(Context context, OkHttpHelper okHttpHelper, PreferenceStore preferences, JsSpiderFactory jsSpiderFactory, CmsApi cmsApi) {
        this.context = context;
        this.okHttpHelper = okHttpHelper;
        this.preferences = preferences;
        this.jsSpiderFactory = jsSpiderFactory;
        this.cmsApi = cmsApi;
        this.pyLoader = new PyLoader(context);
    }

    // ==================== loading ====================

    /**
     * Loads the config of "api_url". With useCache a cached copy is taken without the network;
     * otherwise (or with no cache) it is fetched, and a failed fetch falls back to the cache.
     * False on failure, with the reason in {@link #getLastError()}.
     */
    public synchronized boolean loadConfig(boolean useCache) {
        String apiUrl = preferences.getString("api_url", "").trim();
        if (apiUrl.isEmpty()) {
            lastError = context.getString(R.string.config_err_empty_api);
            return false;
        }
        if (useCache && loadConfigCache()) {
            return true;
        }
        String baseUrl = apiUrl;
        String json;
        try {
            json = fetchText(apiUrl);
            // A config of lines ("urls") is stored for the line dialog, and its first line loaded.
            JsonObject depot = parseObject(json);
            if (depot != null && !depot.has("sites") && depot.has("urls")) {
                String first = saveApiLines(apiUrl, depot.getAsJsonArray("urls"));
                if (first.isEmpty()) throw new IllegalStateException("no line in " + apiUrl);
                baseUrl = first;
                json = fetchText(first);
            }
        } catch (Throwable e) {
            LOG.e(TAG, "config fetch failed: " + apiUrl, e);
            if (loadConfigCache()) return true;
            lastError = context.getString(R.string.config_err_fetch);
            return false;
        }
        if (!parseConfig(baseUrl, json)) {
            if (loadConfigCache()) return true;
            lastError = context.getString(R.string.config_err_fetch);
            return false;
        }
        writeCache(apiUrl, baseUrl, json);
        lastError = "";
        return true;
    }

    /**
     * Loads the cached copy of the "api_url" config, if there is one; no network.
     */
    public synchronized boolean loadConfigCache() {
        String apiUrl = preferences.getString("api_url", "").trim();
        if (apiUrl.isEmpty()) return false;
        File file = cacheFile(apiUrl);
        if (!file.isFile()) return false;
        try {
            String cached = new String(readAll(new java.io.FileInputStream(file)), StandardCharsets.UTF_8);
            int nl = cached.indexOf('\n');
            if (nl < 0) return false;
            return parseConfig(cached.substring(0, nl), cached.substring(nl + 1));
        } catch (Throwable e) {
            LOG.e(TAG, "config cache unreadable: " + file, e);
            return false;
        }
    }

    /**
     * Why the last load failed ("" after a success).
     */
    public String getLastError() {
        return lastError;
    }

    private boolean parseConfig(String baseUrl, String json) {
        JsonObject root = parseObject(json);
        if (root == null || !root.has("sites")) return false;

        List<SourceBean> sources = new ArrayList<>();
        Map<String, JsonElement> exts = new HashMap<>();
        for (JsonElement element : array(root, "sites")) {
            if (!element.isJsonObject()) continue;
            JsonObject site = element.getAsJsonObject();
            SourceBean bean = new SourceBean();
            bean.setKey(str(site, "key", ""));
            bean.setName(str(site, "name", bean.getKey()));
            bean.setType(integer(site, "type", 0));
            String api = str(site, "api", "");
            // relative apis are resolved; "csp_" class names and plain names stay as they are
            bean.setApi(api.startsWith("./") || api.startsWith("../") ? resolve(baseUrl, api) : api);
            JsonElement ext = site.get("ext");
            String extText = ext == null || ext.isJsonNull() ? "" : ext.isJsonPrimitive() ? ext.getAsString() : ext.toString();
            if (extText.startsWith("./") || extText.startsWith("../")) {
                extText = resolve(baseUrl, extText);
                ext = new com.google.gson.JsonPrimitive(extText);
            }
            bean.setExt(extText);
            bean.setPlayerUrl(str(site, "playUrl", ""));
            bean.setPlayerType(integer(site, "playerType", -1));
            bean.setSearchable(integer(site, "searchable", 1));
            bean.setQuickSearch(integer(site, "quickSearch", 1));
            bean.setHide(integer(site, "hide", 0));
            JsonElement style = site.get("style");
            bean.setStyle(style == null || style.isJsonNull() ? "" : style.isJsonPrimitive() ? style.getAsString() : style.toString());
            if (bean.getKey().isEmpty()) continue;
            sources.add(bean);
            if (ext != null) exts.put(bean.getKey(), ext);
        }
        if (sources.isEmpty()) return false;

        List<ParseBean> parses = new ArrayList<>();
        for (JsonElement element : array(root, "parses")) {
            if (!element.isJsonObject()) continue;
            JsonObject obj = element.getAsJsonObject();
            ParseBean bean = new ParseBean();
            bean.setName(str(obj, "name", ""));
            bean.setUrl(str(obj, "url", ""));
            JsonElement ext = obj.get("ext");
            bean.setExt(ext == null || ext.isJsonNull() ? "" : ext.isJsonPrimitive() ? ext.getAsString() : ext.toString());
            bean.setType(integer(obj, "type", 0));
            parses.add(bean);
        }
        if (!parses.isEmpty()) parses.get(0).setDefault(true);

        List<String> flags = new ArrayList<>();
        for (JsonElement element : array(root, "flags")) {
            if (element.isJsonPrimitive()) flags.add((String) mapValue(element.getAsString()));
        }
        List<String> hosts = new ArrayList<>();
        for (JsonElement element : array(root, "hosts")) {
            if (element.isJsonPrimitive()) hosts.add((String) mapValue(element.getAsString()));
        }
        List<String> proxyHosts = new ArrayList<>();
        for (JsonElement element : array(root, "proxy")) {
            if (element.isJsonPrimitive()) proxyHosts.add((String) mapValue(element.getAsString()));
        }
        parseRules(array(root, "rules"));

        synchronized (spiders) {
            // the old spiders belong to the previous config
            destroySpiders();
            siteExt.clear();
            siteExt.putAll(exts);
            sourceBeanList = Collections.unmodifiableList(sources);
            parseBeanList = Collections.unmodifiableList(parses);
            vipFlags = Collections.unmodifiableList(flags);
            HostAliases.set(hosts);
            okHttpHelper.httpClientProvider.setProxyHosts(proxyHosts);
            synchronized (okHttpHelper) {
                // the clients are rebuilt with the new proxy hosts
                okHttpHelper.cachedClient = null;
                okHttpHelper.cachedDohClient = null;
            }
            wallpaper = resolve(baseUrl, str(root, "wallpaper", ""));
            parseLives(baseUrl, root);
            homeSourceBean = pickHome(sources);

            String jar = str(root, "spider", "");
            spiderJar = jar.isEmpty() ? "" : resolveJar(baseUrl, jar);
            jarLoader = null;
            if (!spiderJar.isEmpty()) loadJar(spiderJar);
        }

        // Python sites: the interpreter starts off the main thread with their spiders, and home hears how it went
        List<SourceBean> pySites = new ArrayList<>();
        for (SourceBean bean : sources) {
            if (bean.getType() == 3 && bean.getApi().split("\\?")[0].toLowerCase(Locale.ROOT).endsWith(".py")) pySites.add(bean);
        }
        if (!pySites.isEmpty()) new Thread(() -> {
            boolean ready = true;
            for (SourceBean bean : pySites) ready &= !(getCSP(bean) instanceof SpiderNull);
            AppEvents.bus.post(new StatusEvent(ready ? "py_loader_ready" : "py_loader_error"));
        }, "py-loader").start();
        return true;
    }

    private SourceBean pickHome(List<SourceBean> sources) {
        String homeKey = preferences.getString("home_api", "");
        for (SourceBean bean : sources) {
            if (bean.getKey().equals(homeKey)) return bean;
        }
        for (SourceBean bean : sources) {
            if (bean.getHide() == 0) return bean;
        }
        return sources.get(0);
    }

    private void parseRules(JsonArray rules) {
        VideoParseRuler.clear();
        AD_RULES.clear();
        for (JsonElement element : rules) {
            if (!element.isJsonObject()) continue;
            JsonObject rule = element.getAsJsonObject();
            List<String> ruleHosts = new ArrayList<>();
            String host = str(rule, "host", "");
            if (!host.isEmpty()) ruleHosts.add(host);
            for (JsonElement h : array(rule, "hosts")) {
                if (h.isJsonPrimitive()) ruleHosts.add(h.getAsString());
            }
            List<String> parts = strings(array(rule, "rule"));
            List<String> filter = strings(array(rule, "filter"));
            List<String> regex = strings(array(rule, "regex"));
            for (String h : ruleHosts) {
                if (!parts.isEmpty()) VideoParseRuler.addHostRule(h, parts);
                if (!filter.isEmpty()) VideoParseRuler.addHostFilter(h, filter);
                if (!regex.isEmpty()) {
                    List<String> list = AD_RULES.get(h);
                    if (list == null) {
                        list = new ArrayList<>();
                        AD_RULES.put(h, list);
                    }
                    list.addAll(regex);
                }
            }
        }
    }

    private void parseLives(String baseUrl, JsonObject root) {
        String url = "";
        String epg = "";
        String logo = "";
        JsonArray headers = array(root, "headers");
        for (JsonElement element : array(root, "lives")) {
            if (!element.isJsonObject()) continue;
            JsonObject live = element.getAsJsonObject();
            url = str(live, "url", "");
            epg = str(live, "epg", "");
            logo = str(live, "logo", "");
            if (url.isEmpty()) {
                // old form: {"group": ..., "channels": [{"urls": ["proxy://do=live&type=txt&ext=..."]}]}
                for (JsonElement channel : array(live, "channels")) {
                    if (!channel.isJsonObject()) continue;
                    JsonArray urls = array(channel.getAsJsonObject(), "urls");
                    if (urls.size() > 0 && urls.get(0).isJsonPrimitive()) {
                        url = urls.get(0).getAsString();
                        break;
                    }
                }
            }
            if (live.has("headers") && live.get("headers").isJsonArray()) {
                headers = live.getAsJsonArray("headers");
            }
            if (!url.isEmpty()) break;
        }
        liveUrl = url.isEmpty() ? "" : resolve(baseUrl, liveProxyUrl(url));
        liveEpgUrl = resolve(baseUrl, epg);
        liveLogoUrl = logo;
        livePlayHeaders = headers.size() > 0 ? headers : null;
        channelGroupList = Collections.emptyList();
    }

    /**
     * "proxy://do=live&type=txt&ext=<base64 url>" carries the real url in ext.
     */
    private static String liveProxyUrl(String url) {
        if (!url.startsWith("proxy://")) return url;
        Matcher m = Pattern.compile("ext=([^&]+)").matcher(url);
        if (!m.find()) return url;
        try {
            return new String(Base64.decode(m.group(1), Base64.DEFAULT | Base64.URL_SAFE), StandardCharsets.UTF_8).trim();
        } catch (Throwable e) {
            return url;
        }
    }

    /**
     * Saves the lines of a line config: "api_line_map" maps its url to (name, url) pairs, as
     * ApiLineRepository reads them. Returns the first line's url ("" when there is none).
     */
    private String saveApiLines(String apiUrl, JsonArray urls) {
        List<Pair<String, String>> lines = new ArrayList<>();
        for (JsonElement element : urls) {
            if (!element.isJsonObject()) continue;
            JsonObject line = element.getAsJsonObject();
            String url = resolve(apiUrl, str(line, "url", ""));
            if (url.isEmpty()) continue;
            lines.add(new Pair<>(str(line, "name", url), url));
        }
        if (lines.isEmpty()) return "";
        Gson gson = new Gson();
        Map<String, List<Pair<String, String>>> map = new LinkedHashMap<>();
        String stored = preferences.getString("api_line_map", "");
        if (!stored.isEmpty()) {
            try {
                Map<String, List<Pair<String, String>>> old = gson.fromJson(stored, new unnamed.MapOfListsTypeToken().getType());
                if (old != null) map.putAll(old);
            } catch (Throwable ignored) {
                // an unreadable map is replaced
            }
        }
        map.put(apiUrl, lines);
        preferences.saveValueAsync(gson.toJson(map), "api_line_map");
        preferences.saveValueAsync(gson.toJson(lines), "api_line_list");
        preferences.saveValueAsync(apiUrl, "api_line_source");
        return lines.get(0).getSecond();
    }

    // ==================== spider jar ====================

    /**
     * "url[;md5;hash]", with "img+" before a url whose jar follows a "**" marker in an image.
     */
    private String resolveJar(String baseUrl, String jar) {
        String[] parts = jar.split(";md5;");
        String url = parts[0].trim();
        boolean img = url.startsWith("img+");
        if (img) url = url.substring(4);
        url = resolve(baseUrl, url);
        return (img ? "img+" : "") + url + (parts.length > 1 ? ";md5;" + parts[1].trim() : "");
    }

    private void loadJar(String jar) {
        String[] parts = jar.split(";md5;");
        String url = parts[0];
        String md5 = parts.length > 1 ? parts[1].toLowerCase(Locale.ROOT) : "";
        boolean img = url.startsWith("img+");
        if (img) url = url.substring(4);
        File dir = new File(context.getCacheDir(), "csp");
        File file = new File(dir, MD5.INSTANCE.string2MD5(url) + ".jar");
        if (!(file.isFile() && file.length() > 0 && (md5.isEmpty() || md5.equals(MD5.INSTANCE.getFileMd5(file))))) {
            byte[] bytes;
            try {
                bytes = url.startsWith("http") ? download(url) : readLocal(url);
            } catch (Throwable e) {
                LOG.e(TAG, context.getString(R.string.config_err_jar_net) + ": " + url, e);
                if (!file.isFile()) return;
                bytes = null;
            }
            if (bytes != null) {
                if (img) {
                    bytes = jarInImage(bytes);
                    if (bytes.length == 0) {
                        LOG.e(TAG, context.getString(R.string.config_err_img_jar_empty) + ": " + url);
                        return;
                    }
                } else if (bytes.length == 0) {
                    LOG.e(TAG, context.getString(R.string.config_err_net_jar_empty) + ": " + url);
                    return;
                }
                try {
                    dir.mkdirs();
                    try (FileOutputStream out = new FileOutputStream(file)) {
                        out.write(bytes);
                    }
                } catch (Throwable e) {
                    LOG.e(TAG, context.getString(R.string.config_err_jar_write) + ": " + file, e);
                    return;
                }
            }
        }
        try {
            // Spider jars are Android dex; a runtime without dex support fails here, and every
            // "csp_" site of the config then gets a SpiderNull.
            File opt = new File(dir, "opt");
            opt.mkdirs();
            ClassLoader loader = new dalvik.system.DexClassLoader(file.getAbsolutePath(), opt.getAbsolutePath(), null, context.getClassLoader());
            Class<?> init = loader.loadClass(JAR_SPIDER_PACKAGE + "Init");
            init.getMethod("init", Context.class).invoke(null, context);
            SuicideGuard.INSTANCE.addJarLoader(loader);
            jarLoader = loader;
        } catch (Throwable e) {
            LOG.e(TAG, context.getString(R.string.config_err_cache_jar) + ": " + file + " (" + e + ")");
            jarLoader = null;
        }
    }

    private static byte[] jarInImage(byte[] image) {
        String text = new String(image, StandardCharsets.ISO_8859_1);
        int marker = text.indexOf("**");
        if (marker < 0) return new byte[0];
        String data = text.substring(marker + 2).trim();
        if (data.isEmpty()) return new byte[0];
        try {
            return Base64.decode(data, Base64.DEFAULT);
        } catch (Throwable e) {
            return new byte[0];
        }
    }

    // ==================== sites ====================

    public List<SourceBean> getSourceBeanList() {
        return sourceBeanList;
    }

    /**
     * The home site; an empty SourceBean (no key) while no config is loaded.
     */
    public SourceBean getHomeSourceBean() {
        return homeSourceBean;
    }

    /**
     * Makes bean the home site and stores its key as "home_api".
     */
    public void setSourceBean(SourceBean bean) {
        if (bean == null) return;
        homeSourceBean = bean;
        preferences.saveValueAsync(bean.getKey() == null ? "" : bean.getKey(), "home_api");
    }

    public SourceBean getSource(String key) {
        if (key == null) return null;
        for (SourceBean bean : sourceBeanList) {
            if (key.equals(bean.getKey())) return bean;
        }
        return null;
    }

    public List<ParseBean> getParseBeanList() {
        return parseBeanList;
    }

    /**
     * Play flags of the config ("flags") whose episodes need a parser.
     */
    public List<String> getVipParseFlags() {
        return vipFlags;
    }

    public String getWallpaper() {
        return wallpaper;
    }

    // ==================== spiders ====================

    /**
     * The spider of a site, made and initialised on first use: a JS spider for a script api, a jar
     * spider for "csp_Name", else (and for CMS sites, and whatever fails to load) a SpiderNull.
     */
    public Spider getCSP(SourceBean bean) {
        String key = bean.getKey() == null ? "" : bean.getKey();
        Spider spider = spiders.get(key);
        if (spider != null) return spider;
        synchronized (spiders) {
            spider = spiders.get(key);
            if (spider != null) return spider;
            spider = createSpider(bean);
            spider.siteKey = key;
            if (!(spider instanceof SpiderNull)) {
                new SpiderApi(context, spider).init(siteExt.get(key), SPIDER_INIT_TIMEOUT_MS);
            }
            spiders.put(key, spider);
            return spider;
        }
    }

    private Spider createSpider(SourceBean bean) {
        String api = bean.getApi() == null ? "" : bean.getApi().trim();
        if (bean.getType() != 3 || api.isEmpty()) return new SpiderNull();
        String path = api.split("\\?")[0].toLowerCase(Locale.ROOT);
        try {
            if (path.endsWith(".js") || path.endsWith(".mjs")) {
                Spider spider = jsSpiderFactory.create(bean.getKey(), api, null);
                return spider != null ? spider : new SpiderNull();
            }
            if (path.endsWith(".py")) {
                pyLoader.setRecentPyKey(bean.getKey());
                return pyLoader.getSpider(spiderJar, bean.getKey(), api);
            }
            if (api.startsWith("csp_")) {
                ClassLoader loader = jarLoader;
                if (loader == null) return new SpiderNull();
                Object instance = loader.loadClass(JAR_SPIDER_PACKAGE + api.substring(4)).getDeclaredConstructor().newInstance();
                return instance instanceof Spider ? (Spider) instance : new SpiderNull();
            }
        } catch (Throwable e) {
            LOG.e(TAG, "spider load failed: key=" + bean.getKey() + ", api=" + api + " (" + e + ")");
        }
        return new SpiderNull();
    }

    private void destroySpiders() {
        pyLoader.clear();
        for (Spider spider : spiders.values()) {
            try {
                spider.destroy();
            } catch (Throwable ignored) {
            }
        }
        spiders.clear();
    }

    /**
     * The home site's categories (and first videos): the spider's homeContent, or for a CMS site
     * its class list, as {"class":[{"type_id","type_name"}],"list":[...]}.
     */
    public String homeContent(boolean filter) throws Exception {
        SourceBean bean = homeSourceBean;
        if (bean.getKey() == null) return "";
        if (bean.getType() == 3) return getCSP(bean).homeContent(filter);
        String api = bean.getApi();
        if (api == null || api.isEmpty()) return "";
        if (bean.getType() == 0) {
            String xml = cmsApi.get(api, Collections.<String, String>emptyMap());
            if (xml == null) return "";
            JSONArray classes = new JSONArray();
            Matcher m = Pattern.compile("<ty\\s+id=\"([^\"]+)\"\\s*>([^<]*)</ty>").matcher(xml);
            while (m.find()) {
                classes.put(new JSONObject().put("type_id", m.group(1)).put("type_name", m.group(2).trim()));
            }
            return new JSONObject().put("class", classes).toString();
        }
        String json = cmsApi.get(api, Collections.<String, String>emptyMap());
        return json == null ? "" : json;
    }

    /**
     * The home site's recommended videos ({"list":[...]}).
     */
    public String homeVideoContent() throws Exception {
        SourceBean bean = homeSourceBean;
        if (bean.getKey() == null) return "";
        if (bean.getType() == 3) return getCSP(bean).homeVideoContent();
        if (bean.getType() == 0) {
            String xml = cmsApi.get(bean.getApi(), Collections.singletonMap("ac", "videolist"));
            if (xml == null) return "";
            return cmsApi.buildCategoryJson(cmsApi.parseXmlList(xml, bean.getKey()), 1);
        }
        String json = cmsApi.get(bean.getApi(), Collections.singletonMap("ac", "detail"));
        return json == null ? "" : json;
    }

    /**
     * One page of a category of the home site (JSON with "list" and "pagecount").
     */
    public String categoryContent(String tid, String pg, boolean filter, HashMap<String, String> extend) throws Exception {
        SourceBean bean = homeSourceBean;
        if (bean.getKey() == null) return "";
        if (bean.getType() == 3) {
            return getCSP(bean).categoryContent(tid, pg, filter, extend == null ? new HashMap<>() : extend);
        }
        return cmsApi.categoryJson(bean, tid, pg, extend == null ? new HashMap<>() : extend);
    }

    /**
     * What to play for an episode id of a site: the spider's playerContent, or for a CMS site the
     * play info that CmsApi builds. "" for an unknown site.
     */
    public String playerContent(String sourceKey, String flag, String id, List<String> vipFlags) throws Exception {
        SourceBean bean = getSource(sourceKey);
        if (bean == null) return "";
        if (bean.getType() == 3) {
            return getCSP(bean).playerContent(flag, id, vipFlags != null ? vipFlags : this.vipFlags);
        }
        return cmsApi.playInfo(bean, flag, id);
    }

    /**
     * Runs a site action (a site's own button); the answer is JSON, e.g. {"msg":"..."}.
     */
    public String action(String key, String action) throws Exception {
        SourceBean bean = getSource(key);
        if (bean == null || bean.getType() != 3) return "";
        return getCSP(bean).action(action);
    }

    /**
     * A request to the local proxy ("/proxy?do=..."): "js" and "py" go to the spider of the site
     * in "siteKey"; anything else to the spider jar's proxy. Null when nobody answers.
     */
    public Object[] proxyLocal(Map<String, String> params) throws Exception {
        String what = params.get("do");
        String key = params.get("siteKey");
        if (key == null) key = params.get("key");
        if ("py".equals(what) && getSource(key) == null) return pyLoader.proxyInvoke(params);
        if ("js".equals(what) || "py".equals(what)) {
            SourceBean bean = getSource(key);
            return bean == null ? null : getCSP(bean).proxyLocal(params);
        }
        ClassLoader loader = jarLoader;
        if (loader != null) {
            Class<?> proxy = loader.loadClass(JAR_SPIDER_PACKAGE + "Proxy");
            return (Object[]) proxy.getMethod("proxy", Map.class).invoke(null, params);
        }
        if (key != null) {
            SourceBean bean = getSource(key);
            if (bean != null) return getCSP(bean).proxyLocal(params);
        }
        return null;
    }

    /**
     * Drops everything kept for the current config: spiders, JS engine state, cached configs and
     * jars, and the cookie session. The next load fetches anew.
     */
    public void clearAllCache() {
        synchronized (spiders) {
            destroySpiders();
        }
        QuickJsEngine.Companion.clearGlobalCache();
        deleteTree(new File(context.getFilesDir(), "config"));
        deleteTree(new File(context.getCacheDir(), "csp"));
        okHttpHelper.sessionStore.clear();
        jarLoader = null;
    }

    // ==================== live ====================

    /**
     * Loads the live channels once: from "live_url" if set, else from the config's "lives".
     */
    public void ensureLiveChannelsLoaded() {
        if (!channelGroupList.isEmpty()) return;
        String url = preferences.getString("live_url", "").trim();
        if (url.isEmpty()) url = liveUrl;
        if (url.isEmpty()) return;
        loadLiveFromUrl(url);
    }

    public List<LiveChannelGroup> getChannelGroupList() {
        return channelGroupList;
    }

    /**
     * Loads a live list (m3u, or txt with "group,#genre#" lines). On success it replaces the
     * channels; false when nothing could be read from it.
     */
    public boolean loadLiveFromUrl(String url) {
        try {
            List<LiveChannelGroup> groups = parseLive(fetchText(liveProxyUrl(url.trim())));
            if (groups.isEmpty()) return false;
            channelGroupList = Collections.unmodifiableList(groups);
            return true;
        } catch (Throwable e) {
            LOG.e(TAG, "live load failed: " + url, e);
            return false;
        }
    }

    /**
     * The EPG URL ("epg") of the config's live source; "" when it names none.
     */
    public String getLiveEpgUrl() {
        return liveEpgUrl;
    }

    /**
     * The logo URL template ("logo", with {name} / {epgid}) of the config's live source; "" when it names none.
     */
    public String getLiveLogoUrl() {
        return liveLogoUrl;
    }

    /**
     * Header rules for live playback: [{"flag":[url parts], "header":{name: value}}], or null.
     */
    public JsonArray getLivePlayHeaders() {
        return livePlayHeaders;
    }

    /**
     * The groups of a live list's text (m3u, or txt with "group,#genre#" lines), numbered.
     */
    public static List<LiveChannelGroup> parseLive(String text) {
        Map<String, LiveChannelGroup> groups = new LinkedHashMap<>();
        String[] lines = text.replace("\r", "").split("\n");
        boolean m3u = text.trim().startsWith("#EXTM3U") || text.contains("#EXTINF");
        String group = "";
        String pendingName = null;
        String pendingLogo = null;
        String pendingGroup = null;
        for (String raw : lines) {
            String line = raw.trim();
            if (line.isEmpty()) continue;
            if (m3u) {
                if (line.startsWith("#EXTINF")) {
                    pendingName = line.substring(line.lastIndexOf(',') + 1).trim();
                    pendingGroup = attr(line, "group-title");
                    pendingLogo = attr(line, "tvg-logo");
                } else if (!line.startsWith("#") && pendingName != null) {
                    addChannel(groups, pendingGroup == null || pendingGroup.isEmpty() ? "未分组" : pendingGroup, pendingName, line, pendingLogo);
                    pendingName = null;
                }
                continue;
            }
            int comma = line.indexOf(',');
            if (comma < 0) continue;
            String name = line.substring(0, comma).trim();
            String value = line.substring(comma + 1).trim();
            if (value.equals("#genre#")) {
                group = name;
                continue;
            }
            for (String url : value.split("#")) {
                if (!url.trim().isEmpty()) addChannel(groups, group.isEmpty() ? "未分组" : group, name, url.trim(), null);
            }
        }
        List<LiveChannelGroup> list = new ArrayList<>(groups.values());
        int index = 0;
        int number = 1;
        for (LiveChannelGroup g : list) {
            g.setGroupIndex(index++);
            for (LiveChannelItem item : g.getLiveChannels()) item.setChannelNum(number++);
        }
        return list;
    }

    private static void addChannel(Map<String, LiveChannelGroup> groups, String groupTitle, String name, String url, String logo) {
        // "name_password" locks a group with a password
        String groupName = groupTitle;
        String password = "";
        int underscore = groupTitle.lastIndexOf('_');
        if (underscore > 0 && underscore < groupTitle.length() - 1) {
            groupName = groupTitle.substring(0, underscore);
            password = groupTitle.substring(underscore + 1);
        }
        LiveChannelGroup group = groups.get(groupTitle);
        if (group == null) {
            group = new LiveChannelGroup();
            group.setGroupName(groupName);
            group.setGroupPassword(password);
            groups.put(groupTitle, group);
        }
        // "url$note" keeps the url; a name seen again in the group adds a source
        String playUrl = url.contains("$") ? url.substring(0, url.indexOf('$')) : url;
        for (LiveChannelItem item : group.getLiveChannels()) {
            if (item.getChannelName().equals(name)) {
                if (!item.getChannelUrls().contains(playUrl)) item.getChannelUrls().add(playUrl);
                return;
            }
        }
        LiveChannelItem item = new LiveChannelItem();
        item.setChannelName(name);
        item.getChannelUrls().add(playUrl);
        item.setTvgLogo(logo);
        group.getLiveChannels().add(item);
    }

    private static String attr(String line, String name) {
        Matcher m = Pattern.compile(name + "=\"([^\"]*)\"").matcher(line);
        return m.find() ? m.group(1) : null;
    }

    // ==================== static helpers ====================

    /**
     * Ad rules whose host occurs in url, or null when none applies.
     */
    public static List<String> getAdRules(String url) {
        if (url == null) return null;
        String host;
        try {
            host = Uri.parse(url).getHost();
        } catch (Throwable e) {
            host = null;
        }
        if (host == null) host = url;
        List<String> result = null;
        for (Map.Entry<String, List<String>> entry : AD_RULES.entrySet()) {
            if (host.contains(entry.getKey()) || "*".equals(entry.getKey())) {
                if (result == null) result = new ArrayList<>();
                result.addAll(entry.getValue());
            }
        }
        return result;
    }

    /**
     * How a plain string entry of the config (a flag, host alias or proxy host) is taken: trimmed.
     */
    public static Object mapValue(String value) {
        return value == null ? "" : value.trim();
    }

    // ==================== reading ====================

    /**
     * The text at url: http(s) through the app's client, "assets://" from the app's assets,
     * "file://", "clan://localhost/" or a path from disk. A config hidden behind a "**" marker
     * (after an image) is base64 after the marker; whole-line "//" comments are dropped.
     */
    private String fetchText(String url) throws Exception {
        byte[] bytes = url.startsWith("http://") || url.startsWith("https://") ? download(url) : readLocal(url);
        String text = new String(bytes, StandardCharsets.UTF_8);
        if (text.startsWith("\uFEFF")) text = text.substring(1);
        String trimmed = text.trim();
        if (!trimmed.startsWith("{") && !trimmed.startsWith("[") && trimmed.contains("**")) {
            try {
                text = new String(Base64.decode(trimmed.substring(trimmed.indexOf("**") + 2).trim(), Base64.DEFAULT), StandardCharsets.UTF_8);
            } catch (Throwable ignored) {
                // not base64: the text is used as it is
            }
        }
        StringBuilder sb = new StringBuilder();
        for (String line : text.split("\n")) {
            if (line.trim().startsWith("//")) continue;
            sb.append(line).append('\n');
        }
        return sb.toString();
    }

    private byte[] download(String url) throws Exception {
        try (Response response = okHttpHelper.getClient().newCall(OkHttpHelper.buildRequest(url, Collections.<String, String>emptyMap())).execute()) {
            if (!response.isSuccessful()) throw new java.io.IOException("HTTP " + response.code() + " for " + url);
            ResponseBody body = response.body();
            return body == null ? new byte[0] : body.bytes();
        }
    }

    private byte[] readLocal(String url) throws Exception {
        if (url.startsWith("assets://")) {
            return readAll(context.getAssets().open(url.substring("assets://".length())));
        }
        String path = url.startsWith("file://") ? url.substring("file://".length()) : clan(url);
        return readAll(new java.io.FileInputStream(path));
    }

    /**
     * "clan://localhost/<path>" (how the API dialog stores a local address) is the file at <path>
     * under the storage root; other urls as they are.
     */
    private static String clan(String url) {
        if (!url.startsWith("clan://localhost/")) return url;
        return new File(Environment.getExternalStorageDirectory(), url.substring("clan://localhost/".length())).getPath();
    }

    private static byte[] readAll(InputStream in) throws Exception {
        try (InputStream input = in) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int n;
            while ((n = input.read(buffer)) != -1) out.write(buffer, 0, n);
            return out.toByteArray();
        }
    }

    private File cacheFile(String apiUrl) {
        return new File(new File(context.getFilesDir(), "config"), MD5.INSTANCE.string2MD5(apiUrl) + ".json");
    }

    /**
     * The cache file holds the base url (for relative paths) on its first line, then the config.
     */
    private void writeCache(String apiUrl, String baseUrl, String json) {
        File file = cacheFile(apiUrl);
        try {
            file.getParentFile().mkdirs();
            try (FileOutputStream out = new FileOutputStream(file)) {
                out.write((baseUrl + "\n" + json).getBytes(StandardCharsets.UTF_8));
            }
        } catch (Throwable e) {
            LOG.e(TAG, "config cache not written: " + file, e);
        }
    }

    private static void deleteTree(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) deleteTree(child);
        }
        file.delete();
    }

    /**
     * A url relative to the config ("./x", "../x", "/x") made absolute against base; others as
     * they are. Against a "clan://localhost/" base the result is a path on disk.
     */
    private static String resolve(String base, String url) {
        if (url == null || url.isEmpty()) return "";
        if (url.contains("://") || base == null || base.isEmpty()) return url;
        if (!(url.startsWith("./") || url.startsWith("../") || url.startsWith("/"))) return url;
        try {
            return clan(java.net.URI.create(base.replace(" ", "%20")).resolve(url).toString());
        } catch (Throwable e) {
            return url;
        }
    }

    private static JsonObject parseObject(String json) {
        try {
            JsonElement element = JsonParser.parseString(json);
            return element.isJsonObject() ? element.getAsJsonObject() : null;
        } catch (Throwable e) {
            return null;
        }
    }

    private static JsonArray array(JsonObject obj, String name) {
        JsonElement element = obj.get(name);
        return element != null && element.isJsonArray() ? element.getAsJsonArray() : new JsonArray();
    }

    private static List<String> strings(JsonArray array) {
        List<String> list = new ArrayList<>();
        for (JsonElement element : array) {
            if (element.isJsonPrimitive()) list.add(element.getAsString());
        }
        return list;
    }

    private static String str(JsonObject obj, String name, String fallback) {
        JsonElement element = obj.get(name);
        if (element == null || element.isJsonNull() || !element.isJsonPrimitive()) return fallback;
        return element.getAsString().trim();
    }

    private static int integer(JsonObject obj, String name, int fallback) {
        JsonElement element = obj.get(name);
        if (element == null || element.isJsonNull() || !element.isJsonPrimitive()) return fallback;
        try {
            return element.getAsInt();
        } catch (Throwable e) {
            return fallback;
        }
    }
}
