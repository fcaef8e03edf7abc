/*
 * Pairs an ApiConfig with its own cached thread pool, which creates threads on demand through
 * NamedThreadFactory(1) and reuses idle ones.
 */
package unnamed;

import com.draradex.kotlin.core.spider.ApiConfig;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class SpiderConfigHolder {
    public final ApiConfig apiConfig;
    public final ExecutorService executor;

    public SpiderConfigHolder(ApiConfig apiConfig) {
        this.apiConfig = apiConfig;
        executor = Executors.newCachedThreadPool(new NamedThreadFactory(1));
    }
}
