/*
 * Looks sources up by key in ApiConfig. getSource passes the lookup straight through, while
 * getSourceName turns an empty key, a failed lookup or a missing name into an empty string.
 */
package unnamed;

import com.draradex.kotlin.core.common.bean.SourceBean;
import com.draradex.kotlin.core.spider.ApiConfig;

import kotlin.Result;
import kotlin.ResultKt;

public final class SourceNameResolver implements SourceInfoProvider {
    public final ApiConfig apiConfig;

    public SourceNameResolver(ApiConfig apiConfig) {
        // getClass rejects a null ApiConfig with NullPointerException at construction.
        apiConfig.getClass();
        this.apiConfig = apiConfig;
    }

    @Override // unnamed.SourceInfoProvider
    public final SourceBean getSource(String key) {
        // Exceptions from ApiConfig.getSource propagate from here, unlike in getSourceName.
        return apiConfig.getSource(key);
    }

    @Override // unnamed.SourceInfoProvider
    public final String getSourceName(String key) {
        if (key == null || key.length() == 0) {
            return "";
        }
        // A failing lookup is treated like a missing source
        Object source;
        try {
            source = apiConfig.getSource(key);
        } catch (Throwable e) {
            source = ResultKt.createFailure(e);
        }
        // A failure marker or a null lookup result leaves bean null; a found bean whose name is
        // null also yields the empty string below.
        SourceBean bean = source instanceof Result.Failure ? null : (SourceBean) source;
        String name = bean != null ? bean.getName() : null;
        return name == null ? "" : name;
    }
}
