package com.draradex.kotlin.core.spider;

/**
 * 模块 R：字符串资源 ID。
 */
public final class R {
    private R() {}

    public static final class string {
        public static int config_err_empty_api = 2131689628;

        public static int config_err_net_jar_empty = 2131689633;

        public static int config_err_img_jar_empty = 2131689630;

        public static int config_err_fetch = 2131689629;

        public static int config_err_cache_jar = 2131689627;

        public static int config_err_jar_write = 2131689632;

        public static int config_err_jar_net = 2131689631;

        private string() {}
    }
}
