/*
 * Handles requests for a local server on behalf of the source configuration. Responses are
 * three-element arrays of status code, content type and body stream, or null when there is nothing
 * to send. proxy handles only go=SuperParse: it decodes a Base64 url and returns an HTML page that
 * loads that url through one iframe per configured parser. proxyLocal forwards every do action
 * except live to the ApiConfig; for live it decodes ext and blocks on a coroutine task that yields
 * JSON. The server's port is handed to Proxy once it starts.
 */
package unnamed;

import android.util.Base64;

import com.github.ralmelia.Proxy;
import com.draradex.kotlin.core.common.LOG;
import com.draradex.kotlin.core.common.bean.ParseBean;
import com.draradex.kotlin.core.server.ServerHost;
import com.draradex.kotlin.core.server.ServerResources;
import com.draradex.kotlin.core.spider.ApiConfig;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.Map;

import kotlin.collections.CollectionsKt;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.Charsets;

import kotlinx.coroutines.BuildersKt;

public final class LocalServerHost implements ServerHost {
   public final ApiConfig apiConfig;
   public final ServerResources resources;

   public LocalServerHost(ServerResources resources, ApiConfig apiConfig) {
      this.apiConfig = apiConfig;
      this.resources = resources;
   }

   @Override
   public final String dashData() {
      return null;
   }

   @Override
   public final ServerResources getResources() {
      return this.resources;
   }

   @Override
   public final boolean hasSource(String key) {
      boolean found;
      // A key counts as present when ApiConfig returns any non-null source for it.
      if(this.apiConfig.getSource(key) != null) {
         found = true;
      } else {
         found = false;
      }

      return found;
   }

   @Override
   public final void onServerStarted(int port, boolean restarted) {
      // The restarted flag is not read; the port is recorded on every start.
      Proxy.set(port);
   }

   @Override
   public final Object[] proxy(Map map) {
      // Intrinsics.areEqual accepts null, so a missing go key falls through to the final null.
      if (Intrinsics.areEqual((String) map.get("go"), "SuperParse")) {
         String url = (String) map.get("url");
         if (url != null) {
            String decoded;
            try {
               // Flags 10 are Base64.URL_SAFE | NO_WRAP; malformed input throws, which is logged
               // and answered with null.
               byte[] bytes = Base64.decode(url, 10);
               decoded = new String(bytes, Charsets.UTF_8);
            } catch (Throwable e) {
               LOG.e(e);
               return null;
            }

            Iterable parseBeanList = this.apiConfig.getParseBeanList();
            ArrayList list = new ArrayList();
            for (Object item : parseBeanList) {
               ParseBean bean = (ParseBean) item;
               // Only parsers of type 0 with a non-empty URL take part; beans of types 0, 1 and 0,
               // where one type-0 URL is empty, leave a single URL.
               if (bean.getType() == 0 && bean.getUrl().length() > 0) {
                  list.add(item);
               }
            }

            ArrayList urls = new ArrayList(CollectionsKt.collectionSizeOrDefault(list, 10));
            for (Object item : list) {
               urls.add(((ParseBean) item).getUrl());
            }

            // With no usable parser the method returns null rather than an empty page.
            if (!urls.isEmpty()) {
               // Escape the decoded URL so it stays inside the JavaScript string literal
               String jsUrl = decoded.replace("\\", "\\\\").replace("\"", "\\\"").replace("<", "\\x3c").replace("\n", "\\n").replace("\r", "\\r");
               // The parser URLs are rendered by MappedLambda(24) into the apiArray literal. The
               // page then points one sandboxed iframe at apiArray[i] + urlPs every 50 ms until
               // all are loaded.
               String html = "\n<!doctype html>\n<html>\n<head>\n<title>\u89e3\u6790</title>\n<meta http-equiv=\"Content-Type\" content=\"text/html; charset=utf-8\" />\n</head>\n<body>\n<script>\nvar apiArray=[" +
                     CollectionsKt.joinToString(urls, ",", "", "", -1, "...", new MappedLambda(24)) + "];\nvar urlPs=\"" + jsUrl +
                     "\";\nvar iframes=[];\nvar loadIndex=0;\nvar loadTimer=null;\nfor(var i=0;i<apiArray.length;i++){\nvar f=document.createElement('iframe');\nf.setAttribute('sandbox','allow-scripts allow-same-origin allow-forms allow-popups allow-popups-to-escape-sandbox allow-top-navigation allow-pointer-lock');\nf.setAttribute('frameborder','0');\nf.style.width='100%';\nf.style.height='100%';\nf.style.border='none';\ndocument.body.appendChild(f);\niframes.push(f);\n}\nfunction loadNextIframe(){\nif(loadIndex>=iframes.length){\nclearInterval(loadTimer);\nloadTimer=null;\nreturn;\n}\niframes[loadIndex].src=apiArray[loadIndex]+urlPs;\nloadIndex++;\n}\nloadTimer=setInterval(loadNextIframe,50);\nloadNextIframe();\n</script>\n</body>\n</html>";
               // Response layout shared with proxyLocal: index 0 is the status code, 1 the content
               // type, 2 the body stream.
               Object[] response = new Object[3];
               response[0] = 200;
               response[1] = "text/html; charset=\"UTF-8\"";
               response[2] = new ByteArrayInputStream(html.getBytes(Charsets.UTF_8));
               return response;
            }
         }
      }
      return null;
   }

   @Override
   public final Object[] proxyLocal(Map map) {
      String action = (String) map.get("do");
      if (action != null) {
         // All actions other than live are delegated; a failure there is logged with the action
         // name and gives null.
         if (!action.equals("live")) {
            try {
               return this.apiConfig.proxyLocal(map);
            } catch (Throwable e) {
               LOG.e("proxyLocal error do=".concat(action), e);
               return null;
            }
         }

         String ext = (String) map.get("ext");
         if (ext != null) {
            String decoded;
            try {
               byte[] bytes = Base64.decode(ext, 10);
               decoded = new String(bytes, Charsets.UTF_8);
            } catch (Throwable e) {
               LOG.e(e);
               return null;
            }

            String json;
            try {
               // runBlocking holds this thread until the task finishes; its result is cast to
               // String, and any exception is logged and treated as no result.
               LiveProxyTask task = new LiveProxyTask(this, decoded, null);
               json = (String) BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, task);
            } catch (Throwable e) {
               LOG.e(e);
               json = null;
            }

            // A null JSON result, like a missing ext, yields null.
            if (json != null) {
               return new Object[]{200, "application/json;charset=utf-8",
                     new ByteArrayInputStream(json.getBytes(Charsets.UTF_8))};
            }
            return null;
         }
      }
      return null;
   }

   @Override
   public final byte[] resolveDns(String host) {
      // Returns an empty address array for every host.
      return new byte[0];
   }
}
