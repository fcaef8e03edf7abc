/*
 * Queries remote video-catalogue APIs described by a SourceBean and picks the request shape and
 * parser from the bean's type. Type 0 answers in XML, with JSON tried as a fallback; types 1 and 4
 * answer in JSON; any other type gets an empty result. categoryJson, search, detail and playInfo
 * build query parameters and send them through get, a blocking HTTP GET on the shared OkHttpHelper
 * client that returns the body or null. parseXmlList and parseJsonList turn responses into
 * Movie.Video objects, and both finish with fillBeanList to split play strings into episodes.
 * Failures mostly become empty strings, empty lists or null instead of exceptions.
 */
package com.draradex.kotlin.core.spider;

import android.util.Base64;

import com.thoughtworks.xstream.XStream;
import com.thoughtworks.xstream.io.xml.DomDriver;
import com.draradex.kotlin.core.common.bean.Movie;
import com.draradex.kotlin.core.common.bean.SourceBean;
import com.draradex.kotlin.core.common.util.DefaultConfig;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.HttpUrl;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONObject;

import kotlin.Pair;
import kotlin.collections.CollectionsKt;
import kotlin.collections.MapsKt;
import kotlin.io.CloseableKt;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.text.Charsets;
import kotlin.text.MatchResult;
import kotlin.text.Regex;
import kotlin.text.StringsKt;

import unnamed.OkHttpHelper;

public final class CmsApi {
   @Deprecated
   public static final String USER_AGENT = "okhttp/4.12.0";
   @Deprecated
   public static final String REQUEST_ACCEPT = "application/json, text/plain, */*";
   @Deprecated
   public static final long REQUEST_TIMEOUT_MS = 10000L;
   /**
    * Every request goes through this helper's getClient().
    */
   private final OkHttpHelper okHttpHelper;
   private static final CmsApi.Companion Companion = new CmsApi.Companion((DefaultConstructorMarker) null);

   public CmsApi(OkHttpHelper okHttpHelper) {
      this.okHttpHelper = okHttpHelper;
   }

   /**
    * Returns the category page as a JSON string, or "" when the bean has no API, the type is
    * unsupported or the request fails; for type 0 it may instead return the raw XML.
    */
   public final String categoryJson(SourceBean bean, String tid, String page, Map<String, String> filters) {
      String api = bean.getApi();
      if (api == null) {
         return "";
      }
      String key = bean.getKey();
      if (key == null) {
         key = "";
      }

      // LinkedHashMap keeps insertion order: for tid "1", page "2", filters {area=US} on type 1
      // the query is t=1&pg=2&area=US&ac=detail&f={"area":"US"}. A filter with the same name as t,
      // pg, ac or f replaces that value.
      Map<String, String> params = new LinkedHashMap<>();
      params.put("t", tid);
      params.put("pg", page);
      // 非空白的筛选条件直接作为查询参数
      for (Map.Entry<String, String> entry : filters.entrySet()) {
         String filterKey = entry.getKey();
         String filterValue = entry.getValue();
         // Blank keys or values are left out of the query but still appear in the f and ext JSON,
         // which serialise the whole filters map.
         if (!StringsKt.isBlank(filterKey) && !StringsKt.isBlank(filterValue)) {
            params.put(filterKey, filterValue);
         }
      }

      switch (bean.getType()) {
         case 0: {
            params.put("ac", "videolist");
            // With no filters, f is sent as an empty string, not "{}".
            params.put("f", filters.isEmpty() ? "" : (new JSONObject(filters)).toString());
            String xml = this.get(api, params);
            if (xml == null) {
               return "";
            }
            List<Movie.Video> list = this.parseXmlList(xml, key);
            if (list.isEmpty()) {
               // When the XML yields no videos, the response body is passed through unconverted.
               return xml;
            }
            // Re-encodes the XML videos as JSON and adds the page count read from the same XML,
            // which defaults to 1.
            return this.buildCategoryJson(list, this.extractXmlPageCount(xml));
         }
         case 1: {
            params.put("ac", "detail");
            params.put("f", filters.isEmpty() ? "" : (new JSONObject(filters)).toString());
            String json = this.get(api, params);
            return json == null ? "" : json;
         }
         case 4: {
            params.put("ac", "detail");
            params.put("filter", "true");
            if (!filters.isEmpty()) {
               try {
                  String filterJson = (new JSONObject(filters)).toString();
                  byte[] bytes = filterJson.getBytes(Charsets.UTF_8);
                  // Flag 2 is Base64.NO_WRAP, so the encoded filter JSON carries no line breaks
                  // into the query value.
                  params.put("ext", Base64.encodeToString(bytes, 2));
               } catch (Throwable e) {
                  // 编码失败时不附加 ext
               }
            }
            String json = this.get(api, params);
            return json != null ? json : "";
         }
         default:
            return "";
      }
   }

   /**
    * Searches by keyword wd; returns an empty list for a missing API, a failed request or an
    * unsupported type.
    */
   public final List<Movie.Video> search(SourceBean bean, String wd) {
      String api = bean.getApi();
      if (api == null) {
         return CollectionsKt.emptyList();
      }
      String key = bean.getKey();
      if (key == null) {
         key = "";
      }

      switch (bean.getType()) {
         case 0: {
            // Type 0 sends only wd, with no ac parameter.
            String xml = this.get(api, MapsKt.mapOf(new Pair("wd", wd)));
            if (xml == null) {
               return CollectionsKt.emptyList();
            }
            List<Movie.Video> list = this.parseXmlList(xml, key);
            if (list.isEmpty()) {
               // An empty XML parse is retried as JSON on the same body.
               return this.parseJsonList(xml, key);
            }
            return list;
         }
         case 1: {
            String json = this.get(api, MapsKt.mapOf(new Pair[]{new Pair("wd", wd), new Pair("ac", "detail")}));
            if (json == null) {
               return CollectionsKt.emptyList();
            }
            return this.parseJsonList(json, key);
         }
         case 4: {
            // quick=false is sent only for type 4.
            String json = this.get(api, MapsKt.mapOf(new Pair[]{new Pair("wd", wd), new Pair("ac", "detail"), new Pair("quick", "false")}));
            if (json == null) {
               return CollectionsKt.emptyList();
            }
            return this.parseJsonList(json, key);
         }
         default:
            return CollectionsKt.emptyList();
      }
   }

   /**
    * Fetches one video by id; the result is the first parsed video, or null when there is no API,
    * the type is unsupported, the request fails or nothing parses.
    */
   public final Movie.Video detail(SourceBean bean, String videoId) {
      String api = bean.getApi();
      if (api == null) {
         return null;
      }
      String extend = bean.getExt();
      if (extend == null) {
         extend = "";
      }
      String key = bean.getKey();
      if (key == null) {
         key = "";
      }

      switch (bean.getType()) {
         case 0: {
            String xml = this.get(api, MapsKt.mapOf(new Pair[]{new Pair("ac", "videolist"), new Pair("ids", videoId), new Pair("extend", extend)}));
            if (xml == null) {
               return null;
            }
            List<Movie.Video> videos = this.parseXmlList(xml, key);
            return (Movie.Video) CollectionsKt.firstOrNull(videos.isEmpty() ? this.parseJsonList(xml, key) : videos);
         }
         case 1:
         case 4: {
            String json = this.get(api, MapsKt.mapOf(new Pair[]{new Pair("ac", "detail"), new Pair("ids", videoId), new Pair("extend", extend)}));
            if (json == null) {
               return null;
            }
            return (Movie.Video) CollectionsKt.firstOrNull(this.parseJsonList(json, key));
         }
         default:
            return null;
      }
   }

   /**
    * Type 4 asks the server and stamps key and flag into its JSON. Types 0 and 1 are answered
    * locally without a request. Other types give "".
    */
   public final String playInfo(SourceBean bean, String flag, String playId) {
      String api = bean.getApi();
      String result = "";
      if (api == null) {
         return "";
      }

      int type = bean.getType();
      if (type != 0 && type != 1) {
         if (type != 4) {
            return "";
         }
         String ext = bean.getExt();
         result = this.get(api, MapsKt.mapOf(new Pair[]{new Pair("play", playId), new Pair("flag", flag), new Pair("extend", ext == null ? "" : ext)}));
         if (result == null) {
            return "";
         }
         try {
            // put overwrites any key or flag fields the server already returned.
            result = new JSONObject(result).put("key", playId).put("flag", flag).toString();
         } catch (Throwable e) {
            // 响应不是 JSON 时原样返回
         }
      } else {
         String playerUrl = bean.getPlayerUrl();
         // A null player URL counts as empty after trimming.
         CharSequence playUrl = StringsKt.trim(playerUrl == null ? "" : playerUrl).toString();
         // 直链视频且没有解析地址时无需解析
         int direct = DefaultConfig.INSTANCE.isVideoFormat(playId) && playUrl.length() == 0 ? 1 : 0;
         try {
            JSONObject obj = new JSONObject();
            obj.put("key", playId);
            obj.put("flag", flag);
            // parse is the inverse of direct. A playId that isVideoFormat accepts, with a blank
            // player URL, gives direct 1 and so parse 0; any other case gives parse 1.
            obj.put("parse", direct ^ 1);
            obj.put("url", playId);
            obj.put("playUrl", playUrl);
            result = obj.toString();
         } catch (Throwable e) {
            // 构建失败时返回空字符串
         }
      }
      // For types 0 and 1, result stays "" if building the object threw.
      return result;
   }

   /**
    * Parses {"list":[...]} into videos. Blank input, a missing list key or any exception yields an
    * empty list, so a single non-object item drops the whole result.
    */
   public final List<Movie.Video> parseJsonList(String json, String sourceKey) {
      if (StringsKt.isBlank(json)) {
         return CollectionsKt.emptyList();
      }
      try {
         JSONObject obj = new JSONObject(json);
         if (!obj.has("list")) {
            return CollectionsKt.emptyList();
         }
         JSONArray array = obj.getJSONArray("list");
         ArrayList<Movie.Video> list = new ArrayList<>();
         int length = array.length();
         for (int i = 0; i < length; i++) {
            JSONObject item = array.getJSONObject(i);
            // optString returns "" for missing keys, so the check below treats absent and blank
            // ids alike.
            Movie.Video video = this.parseVideo(item, sourceKey);
            // 跳过既没有 id 也没有名称的条目
            String id = video.getId();
            if (id == null || StringsKt.isBlank(id)) {
               String name = video.getName();
               if (name == null || StringsKt.isBlank(name)) {
                  continue;
               }
            }
            list.add(video);
         }
         return list;
      } catch (Throwable e) {
         return CollectionsKt.emptyList();
      }
   }

   /**
    * Parses XML into a Movie with XStream and returns its video list, with each video tagged with
    * sourceKey and its episodes split. A root that is not a Movie, or any error, gives an empty
    * list.
    */
   public final List<Movie.Video> parseXmlList(String xml, String sourceKey) {
      if (StringsKt.isBlank(xml)) {
         return CollectionsKt.emptyList();
      }
      try {
         // A new XStream is configured on every call, so no parser state is shared between calls.
         XStream xStream = new XStream(new DomDriver());
         xStream.autodetectAnnotations(true);
         xStream.processAnnotations(Movie.class);
         // Unknown elements are skipped, so extra fields in a response don't fail the parse.
         xStream.ignoreUnknownElements();
         // Only these Movie classes may be instantiated from the XML.
         xStream.allowTypes(new Class[]{Movie.class, Movie.Video.class, Movie.Video.UrlBean.class,
                 Movie.Video.UrlBean.UrlInfo.class, Movie.Video.UrlBean.UrlInfo.InfoBean.class});
         Object parsed = xStream.fromXML(xml);
         Movie movie = parsed instanceof Movie ? (Movie) parsed : null;
         if (movie == null) {
            return CollectionsKt.emptyList();
         }
         List<Movie.Video> videoList = movie.getVideoList();
         if (videoList != null) {
            for (Movie.Video video : videoList) {
               video.setSourceKey(sourceKey);
               this.fillBeanList(video);
            }
            // Returns the Movie's own list, with its elements changed in place.
            return videoList;
         }
         return CollectionsKt.emptyList();
      } catch (Throwable e) {
         return CollectionsKt.emptyList();
      }
   }

   /**
    * Maps one list item's vod_* fields onto a Video. Missing strings become "", and a missing
    * type_id or a non-numeric vod_year becomes 0.
    */
   private final Movie.Video parseVideo(JSONObject obj, String sourceKey) {
      Movie.Video video = new Movie.Video();
      video.setTag(obj.optString("vod_tag"));
      video.setLast(obj.optString("vod_time"));
      video.setId(obj.optString("vod_id"));
      video.setTid(obj.optInt("type_id"));
      video.setName(obj.optString("vod_name"));
      video.setType(obj.optString("type_name"));
      video.setPic(obj.optString("vod_pic"));
      video.setLang(obj.optString("vod_lang"));
      video.setArea(obj.optString("vod_area"));
      String yearText = obj.optString("vod_year");
      Integer year = StringsKt.toIntOrNull(yearText);
      video.setYear(year != null ? year.intValue() : 0);
      video.setState(obj.optString("vod_state"));
      video.setNote(obj.optString("vod_remarks"));
      video.setActor(obj.optString("vod_actor"));
      video.setDirector(obj.optString("vod_director"));
      video.setDes(obj.optString("vod_content"));
      video.setAction(obj.optString("action"));
      video.setSourceKey(sourceKey);
      String playFrom = obj.optString("vod_play_from");
      String playUrl = obj.optString("vod_play_url");
      // Play sources are built only when both vod_play_from and vod_play_url are non-empty.
      if (playFrom.length() > 0) {
         if (playUrl.length() > 0) {
            // Both strings are split on the literal "$$$" and paired by index. urlArr drives the
            // loop, so extra names in fromArr are ignored.
            List fromArr = StringsKt.split(playFrom, new String[]{"$$$"}, false, 0);
            List urlArr = StringsKt.split(playUrl, new String[]{"$$$"}, false, 0);
            ArrayList<Movie.Video.UrlBean.UrlInfo> infoList = new ArrayList<>();
            int size = urlArr.size();

            for (int i = 0; i < size; i++) {
               // Empty URL segments are skipped but still use up an index. For urls "a$$$$$$c"
               // with from "X", the kept segments get flag X and the fallback prefix followed by
               // 2.
               if (((CharSequence) urlArr.get(i)).length() != 0) {
                  Movie.Video.UrlBean.UrlInfo info = new Movie.Video.UrlBean.UrlInfo();
                  // 缺少线路名时按序号命名
                  info.setFlag(i < fromArr.size() && ((CharSequence) fromArr.get(i)).length() != 0
                          ? (String) fromArr.get(i) : "线路" + i);
                  info.setUrls((String) urlArr.get(i));
                  infoList.add(info);
               }
            }

            Movie.Video.UrlBean urlBean = new Movie.Video.UrlBean();
            urlBean.setInfoList(infoList);
            video.setUrlBean(urlBean);
         }
      }

      // Splits each source's URL string into episodes, the same step parseXmlList runs.
      this.fillBeanList(video);
      return video;
   }

   /**
    * For each play source, replaces beanList with episodes parsed from its URL string; a video
    * with no UrlBean or no info list is left as it is.
    */
   public final void fillBeanList(Movie.Video video) {
      Movie.Video.UrlBean beanList = video.getUrlBean();
      if (beanList != null) {
         Iterable infoList = beanList.getInfoList();
         if (infoList != null) {
            for (Movie.Video.UrlBean.UrlInfo it : (Iterable<Movie.Video.UrlBean.UrlInfo>) infoList) {
               String urls = it.getUrls();
               if (urls == null) {
                  urls = "";
               }

               // 多集以 # 分隔，每集为 "名称$地址"
               List urlList = StringsKt.contains(urls, "#", false) ? StringsKt.split(urls, new String[]{"#"}, false, 0) : CollectionsKt.listOf(urls);
               ArrayList<Movie.Video.UrlBean.UrlInfo.InfoBean> infoBeans = new ArrayList<>();
               for (String urlListItem : (List<String>) urlList) {
                  // Splits on every $, so an episode with more than one $ keeps only its first two
                  // parts.
                  List strings = new Regex("\\$").split(urlListItem, 0);
                  if (!strings.isEmpty()) {
                     if (strings.size() >= 2) {
                        infoBeans.add(new Movie.Video.UrlBean.UrlInfo.InfoBean((String) strings.get(0), (String) strings.get(1)));
                     } else {
                        infoBeans.add(new Movie.Video.UrlBean.UrlInfo.InfoBean(String.valueOf(infoBeans.size() + 1), (String) strings.get(0)));
                     }
                  }
               }
               it.setBeanList(infoBeans);
            }
         }
      }
   }

   /**
    * Reads the page count first from an attribute pagecount="N", then from an element
    * <pagecount>N</pagecount>, and returns 1 if neither matches or the digits overflow int; <list
    * page="1" pagecount="12"> gives 12.
    */
   private final int extractXmlPageCount(String xml) {
      MatchResult pattern = new Regex("pagecount\\s*=\\s*\"(\\d+)\"").find(xml, 0);
      String value;
      Integer result;
      if (pattern != null && (value = (String) pattern.getGroupValues().get(1)) != null) {
         result = StringsKt.toIntOrNull(value);
      } else {
         result = null;
      }
      if (result != null) {
         return result;
      }

      MatchResult pattern2 = new Regex("<pagecount>(\\d+)</pagecount>").find(xml, 0);
      if (pattern2 != null) {
         String value2 = (String) pattern2.getGroupValues().get(1);
         if (value2 != null) {
            Integer result2 = StringsKt.toIntOrNull(value2);
            if (result2 != null) {
               return result2;
            }
         }
      }
      return 1;
   }

   /**
    * Writes videos back as {"list":[...],"pagecount":n}, using the vod_* names parseVideo reads.
    * Null strings become "" and the year is written as a number; play sources, description,
    * type_id and state are not carried over.
    */
   final String buildCategoryJson(List<Movie.Video> list, int pageCount) {
      try {
         JSONArray array = new JSONArray();
         for (Movie.Video item : list) {
            JSONObject obj = new JSONObject();
            String value = item.getId();
            obj.put("vod_id", value != null ? value : "");
            value = item.getName();
            obj.put("vod_name", value != null ? value : "");
            value = item.getPic();
            obj.put("vod_pic", value != null ? value : "");
            value = item.getLang();
            obj.put("vod_lang", value != null ? value : "");
            value = item.getArea();
            obj.put("vod_area", value != null ? value : "");
            obj.put("vod_year", item.getYear());
            value = item.getNote();
            obj.put("vod_remarks", value != null ? value : "");
            value = item.getActor();
            obj.put("vod_actor", value != null ? value : "");
            value = item.getDirector();
            obj.put("vod_director", value != null ? value : "");
            value = item.getType();
            obj.put("type_name", value != null ? value : "");
            value = item.getLast();
            obj.put("vod_time", value != null ? value : "");
            value = item.getTag();
            obj.put("vod_tag", value != null ? value : "");
            array.put(obj);
         }

         JSONObject result = new JSONObject();
         result.put("list", array);
         result.put("pagecount", pageCount);
         return result.toString();
      } catch (Throwable e) {
         // A JSONException is rethrown as is through sneakyThrow, and categoryJson does not catch
         // it, so it reaches categoryJson's caller.
         throw sneakyThrow(e);
      }
   }

   /**
    * Blocks the calling thread. It appends params to url as query parameters and returns the body
    * text, or null for a blank or unparseable url or for any failure while sending, reading or
    * closing.
    */
   public final String get(String url, Map<String, String> params) {
      if (StringsKt.isBlank(url)) {
         return null;
      }
      Response response;
      try {
         HttpUrl httpUrl = HttpUrl.Companion.parse(url);
         if (httpUrl == null) {
            return null;
         }

         HttpUrl.Builder builder = httpUrl.newBuilder();
         if (builder == null) {
            return null;
         }

         for (Map.Entry<String, String> it : params.entrySet()) {
            // addQueryParameter percent-encodes and appends, so parameters already in url stay and
            // a repeated name adds a second value.
            builder.addQueryParameter(it.getKey(), it.getValue());
         }

         Request request = (new Request.Builder()).url(builder.build()).header("User-Agent", "okhttp/4.12.0").header("Accept", "application/json, text/plain, */*").build();
         Call call = this.okHttpHelper.getClient().newCall(request);
         // The 10 000 ms call timeout spans the entire call, including reading the body, on top of
         // the client's own timeouts.
         call.timeout().timeout(10000L, TimeUnit.MILLISECONDS);
         response = call.execute();
      } catch (Throwable e) {
         return null;
      }

      String body;
      try {
         ResponseBody responseBody = response.body();
         body = responseBody != null ? responseBody.string() : null;
      } catch (Throwable e) {
         try {
            // closeFinally closes the response and attaches any close error to e as suppressed;
            // null is returned either way.
            CloseableKt.closeFinally(response, e);
         } catch (Throwable closeError) {
            // 读取或关闭失败都返回 null
         }
         return null;
      }

      try {
         // The response is closed only after the body is fully read; an error while closing
         // discards the body and returns null.
         CloseableKt.closeFinally(response, null);
         return body;
      } catch (Throwable e) {
         return null;
      }
   }

   // 不声明受检异常而直接抛出
   private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
      // The cast to the type parameter is unchecked, so a checked exception passes through
      // unchanged; the RuntimeException return type only lets callers write throw.
      throw (T) thrown;
   }

   public static final class Companion {
      private Companion() {
      }

      public Companion(DefaultConstructorMarker constructorMarker) {
         this();
      }
   }
}
