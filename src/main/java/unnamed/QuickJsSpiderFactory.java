/*
 * Builds JavaScript spiders on a QuickJsEngine, falling back to a SpiderNull for any input it
 * cannot load. The constructor wires the engine once. It initializes the engine with the Android
 * context and makes loadRemoteContent its module source, so module text is fetched through the
 * OkHttpHelper. It also installs a MultiTypeHolder bound to this factory as the local store.
 * create checks the api location, then asks the engine for a spider handle, which it wraps in a
 * JsSpider.
 */
package unnamed;

import android.content.Context;

import com.github.ralmelia.crawler.JsSpiderFactory;
import com.github.ralmelia.crawler.Spider;
import com.github.ralmelia.crawler.SpiderNull;
import com.draradex.kotlin.app.js.GlobalBridge;
import com.draradex.kotlin.app.js.JsSpider;
import com.draradex.kotlin.core.common.LOG;
import com.draradex.kotlin.core.server.ControlManager;
import com.draradex.kotlin.engine.quickjs.QuickJsEngine;

import java.io.File;

import javax.inject.Provider;

import kotlin.text.StringsKt;

public final class QuickJsSpiderFactory implements JsSpiderFactory {

    public final QuickJsEngine engine;
    public final OkHttpHelper repository;
    public final Provider managerProvider;
    public final PreferenceStore scope;
    public final Context context;

    public QuickJsSpiderFactory(Context context, QuickJsEngine engine, OkHttpHelper repository, Provider managerProvider, PreferenceStore scope) {
        // Calling getClass() on each dependency throws NullPointerException at once if it is null,
        // before the engine is touched.
        engine.getClass();
        repository.getClass();
        managerProvider.getClass();
        scope.getClass();
        this.context = context;
        this.engine = engine;
        this.repository = repository;
        this.managerProvider = managerProvider;
        this.scope = scope;
        engine.init(context);
        engine.setModuleSource(this::loadRemoteContent);
        engine.setLocalStore(new MultiTypeHolder(11, this));
    }

    /**
     * Text of a remote script or module (the engine's module source); null when it cannot be
     * fetched, which the engine treats as a missing module.
     */
    public String loadRemoteContent(String url) {
        try {
            // The request uses an empty header map. Any Throwable, not only I/O errors, is logged
            // with the URL and mapped to null.
            return repository.getString(url, java.util.Collections.<String, String>emptyMap());
        } catch (Throwable throwable) {
            LOG.e("JsSpiderFactoryImpl", "JS 模块获取失败: " + url + ", error=" + throwable.getMessage());
            return null;
        }
    }

    @Override // com.github.ralmelia.crawler.JsSpiderFactory
    public Spider create(String key, String api, Class demoSpider) {
        String url;
        key.getClass();
        api.getClass();
        if (api.length() == 0) {
            return new SpiderNull();
        }
        try {
            // Only remote URLs, assets and existing local files can be loaded
            if (StringsKt.startsWith(api, "http://", false) || StringsKt.startsWith(api, "https://", false) || StringsKt.startsWith(api, "assets://", false) || new File(api).exists()) {
                url = api;
            } else {
                url = "";
            }
            if (url.length() == 0) {
                LOG.e("JsSpiderFactoryImpl", "JS 脚本无法获取: " + api);
                return new SpiderNull();
            }
            // Each spider gets its own GlobalBridge, holding the repository and whatever
            // ControlManager the provider yields at this moment.
            GlobalBridge objectHandler = new GlobalBridge(
                    repository,
                    (ControlManager) this.managerProvider.get()
            );
            QuickJsEngine.SpiderHandle spider = this.engine.loadSpider(key, url, "", demoSpider, objectHandler);
            // A null handle and any exception below both end in SpiderNull, so create never
            // returns null.
            if (spider == null) {
                return new SpiderNull();
            }
            QuickJsEngine engine = this.engine;
            return new JsSpider(engine, spider);
        } catch (Throwable throwable) {
            LOG.e("JsSpiderFactoryImpl", "JS 爬虫创建失败: key=" + key + ", api=" + api + ", error=" + throwable.getMessage());
            return new SpiderNull();
        }
    }
}
