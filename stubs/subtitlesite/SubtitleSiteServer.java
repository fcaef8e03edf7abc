// Stand-in for the online subtitle site that SubtitleRepository searches (its search page, a subtitle's page
// listing its files, the file downloads). It answers from a data folder on 127.0.0.1 only: each sub-folder
// is one subtitle entry (the folder name is its title), the files in it are the entry's subtitle files.
package subtitlesite;

import fi.iki.elonen.NanoHTTPD;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

/**
 * Routes:
 * <ul>
 * <li>{@code /sub/?searchword=W&page=N}: a result page with a link {@code /xml/sub/<id>/<id>.xml} (title =
 * folder name) per entry whose name contains W, {@link #PAGE_SIZE} per page.</li>
 * <li>{@code /xml/sub/<id>/<id>.xml}: the entry's page with a link {@code /download/<id>/<file>} per file.</li>
 * <li>{@code /download/<id>/<file>}: the file itself.</li>
 * </ul>
 * Entry ids are the positions (from 1) of the folders sorted by name.
 */
public final class SubtitleSiteServer extends NanoHTTPD {

    public static final int PAGE_SIZE = 10;

    private final File dataDir;

    private SubtitleSiteServer(File dataDir) {
        super("127.0.0.1", 0);
        this.dataDir = dataDir;
    }

    /** Starts on a free port of 127.0.0.1 with the entries in dataDir. */
    public static SubtitleSiteServer start(File dataDir) throws IOException {
        SubtitleSiteServer server = new SubtitleSiteServer(dataDir);
        server.start(NanoHTTPD.SOCKET_READ_TIMEOUT, true);
        return server;
    }

    /** "http://127.0.0.1:port", the site address without a trailing slash. */
    public String site() {
        return "http://127.0.0.1:" + getListeningPort();
    }

    private List<File> entries() {
        File[] folders = dataDir.listFiles(File::isDirectory);
        List<File> list = new ArrayList<>(folders == null ? List.of() : Arrays.asList(folders));
        list.sort((a, b) -> a.getName().compareTo(b.getName()));
        return list;
    }

    private static String html(String body) {
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"></head><body>" + body + "</body></html>";
    }

    private static String escape(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    @Override
    public Response serve(IHTTPSession session) {
        String uri = session.getUri();
        List<File> entries = entries();
        try {
            if (uri.equals("/sub/") || uri.equals("/sub")) {
                String word = session.getParms().getOrDefault("searchword", "").toLowerCase(Locale.ROOT);
                int page = Math.max(1, Integer.parseInt(session.getParms().getOrDefault("page", "1")));
                StringBuilder body = new StringBuilder();
                int matched = 0;
                for (int i = 0; i < entries.size(); i++) {
                    String name = entries.get(i).getName();
                    if (!name.toLowerCase(Locale.ROOT).contains(word)) continue;
                    matched++;
                    if (matched <= (page - 1) * PAGE_SIZE || matched > page * PAGE_SIZE) continue;
                    int id = i + 1;
                    body.append("<div class=\"subitem\"><a href=\"/xml/sub/").append(id).append('/').append(id)
                            .append(".xml\" title=\"").append(escape(name)).append("\">").append(escape(name))
                            .append("</a></div>");
                }
                return newFixedLengthResponse(Response.Status.OK, "text/html; charset=utf-8", html(body.toString()));
            }
            String[] parts = uri.split("/");
            if (uri.startsWith("/xml/sub/") && parts.length == 5) {
                File entry = entry(entries, parts[3]);
                if (entry == null) return notFound();
                StringBuilder body = new StringBuilder("<h1>" + escape(entry.getName()) + "</h1>");
                String[] files = entry.list();
                if (files != null) {
                    Arrays.sort(files);
                    for (String file : files) {
                        body.append("<div><a href=\"/download/").append(parts[3]).append('/')
                                .append(URLEncoder.encode(file, "UTF-8").replace("+", "%20")).append("\">")
                                .append(escape(file)).append("</a></div>");
                    }
                }
                return newFixedLengthResponse(Response.Status.OK, "text/html; charset=utf-8", html(body.toString()));
            }
            if (uri.startsWith("/download/") && parts.length == 4) {
                File entry = entry(entries, parts[2]);
                File file = entry == null ? null : new File(entry, parts[3]);
                if (file == null || !file.isFile() || !file.getParentFile().equals(entry)) return notFound();
                return newFixedLengthResponse(Response.Status.OK, "application/octet-stream",
                        new FileInputStream(file), file.length());
            }
        } catch (IOException | NumberFormatException e) {
            return newFixedLengthResponse(Response.Status.BAD_REQUEST, "text/plain", e.toString());
        }
        return notFound();
    }

    private static File entry(List<File> entries, String id) {
        try {
            int index = Integer.parseInt(id) - 1;
            return index >= 0 && index < entries.size() ? entries.get(index) : null;
        } catch (NumberFormatException e) {
            return null;
        }
    }

    private Response notFound() {
        return newFixedLengthResponse(Response.Status.NOT_FOUND, "text/plain", "not found");
    }
}
