/*
 * A drive client that talks to remote servers over OkHttp. propfind sends a WebDAV PROPFIND and
 * returns the XML text, post sends a body with caller-supplied headers, and two static parsers
 * turn a WebDAV XML answer or a JSON answer with data.content into DriveFolderFile entries under a
 * parent folder. getFolderFileList runs the listing on the IO dispatcher. The only shared state is
 * the OkHttpHelper, whose client is fetched again for every request.
 */
package unnamed;

import com.draradex.kotlin.core.common.bean.DriveFolderFile;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import kotlin.collections.CollectionsKt;
import kotlin.coroutines.Continuation;
import kotlin.io.CloseableKt;
import kotlin.text.MatchResult;
import kotlin.text.Regex;
import kotlin.text.RegexOption;
import kotlin.text.StringsKt;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.Dispatchers;

import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 网盘客户端：WebDAV PROPFIND 请求与文件列表解析
 */
public final class WebDavClient implements DriveClient {

    public final OkHttpHelper httpClientProvider;

    public WebDavClient(OkHttpHelper httpClientProvider) {
        this.httpClientProvider = httpClientProvider;
    }

    /**
     * Lists the folder on an IO thread; DriveFolderLister reads local folders itself and asks
     * WebDAV and AList servers through this client.
     */
    @Override
    @SuppressWarnings({"unchecked", "rawtypes"})
    public Object getFolderFileList(DriveFolderFile drive, DriveFolderFile path, Continuation<? super List<DriveFolderFile>> continuation) {
        DriveFolderLister lister = new DriveFolderLister(drive, this, path);
        // withContext uses the caller's Continuation directly, so the method returns either the
        // lister's result or the coroutine suspend marker.
        return BuildersKt.withContext(Dispatchers.getIO(), (scope, cont) -> lister.invoke((Continuation) cont), (Continuation) continuation);
    }

    /**
     * POSTs body to url with the given headers and returns the response text ("" without a body).
     * A failed request throws IOException.
     */
    public final String post(Map<String, String> headers, String url, String body) throws IOException {
        // Content-Type is looked up by that exact key in the same headers map, and a missing entry
        // gives a null media type. The loop below still sets every header, Content-Type included,
        // on the request.
        String contentType = headers.get("Content-Type");
        MediaType mediaType = contentType == null ? null : MediaType.Companion.parse(contentType);
        Request.Builder builder = new Request.Builder()
                .url(url)
                .post(RequestBody.Companion.create(body, mediaType));
        for (Map.Entry<String, String> header : headers.entrySet()) {
            builder.header(header.getKey(), header.getValue());
        }
        // The response is closed when the block exits. No status check is made, so the body of a
        // 4xx or 5xx answer comes back just like a successful one.
        try (Response response = httpClientProvider.getClient().newCall(builder.build()).execute()) {
            ResponseBody responseBody = response.body();
            return responseBody != null ? responseBody.string() : "";
        }
    }

    /**
     * 执行 PROPFIND 请求，返回 XML 响应
     */
    public final String propfind(String urlStr, String auth) throws IOException {
        // Requests only the display name, resource type, content length and last-modified time of
        // each entry.
        String body = "<?xml version=\"1.0\" encoding=\"utf-8\"?>\n" +
                "<D:propfind xmlns:D=\"DAV:\">\n" +
                "<D:prop>\n" +
                "<D:displayname/>\n" +
                "<D:resourcetype/>\n" +
                "<D:getcontentlength/>\n" +
                "<D:getlastmodified/>\n" +
                "</D:prop>\n" +
                "</D:propfind>";

        MediaType mediaType = MediaType.Companion.get("application/xml; charset=utf-8");
        Request.Builder builder = new Request.Builder()
                .url(urlStr)
                .method("PROPFIND", RequestBody.Companion.create(body, mediaType))
                .header("Depth", "1");
        
        // auth is appended unchanged after "Basic ", so it must already be the encoded credential
        // that Basic authentication expects. A null auth sends no Authorization header.
        if (auth != null) {
            builder.header("Authorization", "Basic " + auth);
        }
        
        // A missing body returns an empty string. A refused request (a status outside 2xx) and any
        // failure in sending or reading throw IOException.
        try {
            Response response = httpClientProvider.getClient().newCall(builder.build()).execute();
            String str;
            try {
                if (!response.isSuccessful()) {
                    throw new IOException("HTTP " + response.code());
                }
                ResponseBody responseBody = response.body();
                if (responseBody != null) {
                    str = responseBody.string();
                    if (str == null) {
                        str = "";
                    }
                } else {
                    str = "";
                }
            } catch (Throwable th) {
                // 读取失败时关闭响应后再抛出
                CloseableKt.closeFinally(response, th);
                // The response is closed and the original failure is rethrown. The outer catch
                // then wraps it.
                throw th;
            }
            // On the success path the body has been read in full, so the response is closed here
            // before the text is returned.
            response.close();
            return str;
        } catch (Throwable th) {
            // This catch also receives the status IOException thrown above. A 404 therefore
            // surfaces as "PROPFIND <url> failed" with "HTTP 404" as its cause.
            throw new IOException("PROPFIND " + urlStr + " failed", th);
        }
    }

    /**
     * 解析 WebDAV XML 响应为文件列表
     */
    public static ArrayList<DriveFolderFile> parseWebDavResponse(String xml, DriveFolderFile parentFolder) {
        ArrayList<DriveFolderFile> files = new ArrayList<>();
        // 简单正则解析
        Regex hrefPattern = new Regex("<d:href>([^<]+)</d:href>", RegexOption.IGNORE_CASE);
        Regex displayNamePattern = new Regex("<d:displayname>([^<]+)</d:displayname>", RegexOption.IGNORE_CASE);
        Regex resourceTypeRegex = new Regex("<d:collection", RegexOption.IGNORE_CASE);
        
        // The text before the first response tag becomes a section of its own. When it has no
        // href, the check below skips it.
        List<String> sections = StringsKt.split(xml, new String[]{"<d:response>", "<D:response>"}, false, 0);
        
        // A Depth 1 answer starts with the listed folder itself, which is not one of its entries.
        boolean listedFolder = true;
        for (String section : sections) {
            if (section.length() == 0) continue;

            // Sections without an href are dropped and are not counted as the listed folder. The
            // first section that has an href is the one taken as the folder itself.
            MatchResult hrefMatch = hrefPattern.find(section, 0);
            if (hrefMatch == null) continue;
            if (listedFolder) {
                listedFolder = false;
                continue;
            }

            String fileName = null;
            MatchResult displayNameMatch = displayNamePattern.find(section, 0);
            if (displayNameMatch != null) {
                // An empty displayname element does not match [^<]+, so that entry falls through
                // to the href fallback.
                fileName = CollectionsKt.getOrNull(displayNameMatch.getGroupValues(), 1);
            }
            // Falls back to the last path segment of the href, so "/dav/a.mkv" gives "a.mkv". A
            // trailing "/" is ignored, so "/dav/sub/" gives "sub"; an empty name drops the entry.
            if (fileName == null) {
                String hrefPath = hrefMatch.getGroupValues().get(1);
                if (hrefPath.endsWith("/")) {
                    hrefPath = hrefPath.substring(0, hrefPath.length() - 1);
                }
                fileName = StringsKt.substringAfterLast(hrefPath, "/", hrefPath);
                if (fileName.length() == 0) continue;
            }

            // Any "<d:collection" text in the section, in any letter case, marks the entry as a
            // folder. The file flag passed below is the inverse.
            boolean isFolder = resourceTypeRegex.containsMatchIn(section);
            Long modifyTime = null;
            
            // Size is passed as 0 and modify time as null. The extension is the text after the
            // last dot, or "" when there is none, so "a.mkv" gives "mkv" and "sub" gives "".
            DriveFolderFile file = new DriveFolderFile(parentFolder, fileName, 0, !isFolder, StringsKt.substringAfterLast(fileName, ".", ""), modifyTime);
            files.add(file);
        }
        
        return files;
    }
    
    /**
     * 解析 JSON 响应 (data.content) 为文件列表
     */
    public static List<DriveFolderFile> parseFileList(String json, DriveFolderFile parentFolder) {
        List<DriveFolderFile> files = new ArrayList<>();
        JSONObject jsonObj;
        try {
            // Malformed JSON, a missing data object or a missing content array each yield an empty
            // list instead of an error.
            jsonObj = new JSONObject(json);
        } catch (Throwable t) {
            return CollectionsKt.emptyList();
        }
        JSONObject data = jsonObj.optJSONObject("data");
        if (data == null) return CollectionsKt.emptyList();
        
        JSONArray content = data.optJSONArray("content");
        if (content == null) return CollectionsKt.emptyList();
        
        for (int i = 0; i < content.length(); i++) {
            JSONObject item = content.optJSONObject(i);
            // Array items that are not JSON objects are skipped.
            if (item == null) continue;
            
            // optString returns "" when name is missing, so such an item gets an empty name and
            // extension.
            String name = item.optString("name");
            boolean isDir = item.optBoolean("is_dir", false);
            String ext = StringsKt.substringAfterLast(name, ".", "");
            // optLong yields 0 when modified is missing or cannot be read as a number, so time is
            // never null here.
            Long time = item.optLong("modified");
            
            DriveFolderFile file = new DriveFolderFile(parentFolder, name, 0, !isDir, ext, time);
            
            // 优先 raw_url，为空时取 url
            String raw = item.optString("raw_url");
            if (raw.length() == 0) {
                raw = item.optString("url");
            }
            // When both keys are missing or empty, the file URL is set to the empty string.
            file.setFileUrl(raw);
            
            files.add(file);
        }
        return files;
    }
}
