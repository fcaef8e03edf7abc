/*
 * Wraps one blocking job as a Callable, chosen by kind. Kind 0 decodes a bitmap from a byte array
 * and kind 1 loads one from a Uri, both through a DataSourceBitmapLoader. Kind 2 runs SpiderApi.a
 * on a JsonElement, and any other value runs a spider detail lookup for one video id. The
 * constructor that takes a scope always sets kind 3, so it lands in the detail lookup.
 */
package unnamed;

import android.net.Uri;

import androidx.media3.datasource.DataSourceBitmapLoader;

import com.github.ralmelia.crawler.Spider;
import com.github.ralmelia.crawler.SpiderApi;
import com.google.gson.JsonElement;

import java.util.concurrent.Callable;

import kotlin.Result;
import kotlin.ResultKt;
import kotlin.collections.CollectionsKt;

import kotlinx.coroutines.CoroutineScope;

public final class ApiCallTask implements Callable {
    public final int kind;
    public final Object target;
    public final Object argument;

    public ApiCallTask(CoroutineScope scope, Spider spider, String videoId) {
        this.kind = 3;
        this.target = spider;
        this.argument = videoId;
    }

    @Override // java.util.concurrent.Callable
    public final Object call() throws Exception {
        switch (this.kind) {
            case 0: {
                DataSourceBitmapLoader loader = (DataSourceBitmapLoader) this.target;
                byte[] payload = (byte[]) this.argument;
                // get() blocks until the decode finishes and rethrows any failure wrapped in an
                // ExecutionException.
                return loader.decodeBitmap(payload).get();
            }
            case 1: {
                return ((DataSourceBitmapLoader) this.target).loadBitmap((Uri) this.argument).get();
            }
            case 2: {
                return SpiderApi.a((SpiderApi) this.target, (JsonElement) this.argument);
            }
            default: {
                Spider spider = (Spider) this.target;
                String videoId = (String) this.argument;
                Object result;
                // Any throwable from detailContent becomes a failure value and then null, so
                // callers see null rather than an exception. A successful result is cast to
                // String.
                try {
                    result = spider.detailContent(CollectionsKt.listOf(videoId));
                } catch (Throwable th) {
                    result = ResultKt.createFailure(th);
                }
                return (String) (result instanceof Result.Failure ? null : result);
            }
        }
    }

    public ApiCallTask(Object target, Object argument, int kind) {
        this.kind = kind;
        this.target = target;
        this.argument = argument;
    }
}
