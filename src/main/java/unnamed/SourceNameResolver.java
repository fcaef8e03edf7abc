package unnamed;

import com.draradex.kotlin.core.common.bean.SourceBean;
import com.draradex.kotlin.core.spider.ApiConfig;

public final class SourceNameResolver implements SourceInfoProvider {
    public final ApiConfig apiConfig;

    public SourceNameResolver(ApiConfig apiConfig) {
        apiConfig.getClass();
        this.apiConfig = apiConfig;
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
            source = new FailureResult(e);
        }
        SourceBean bean = source instanceof FailureResult ? null : (SourceBean) source;
        String name = bean != null ? bean.getName() : null;
        return name == null ? "" : name;
    }
}
