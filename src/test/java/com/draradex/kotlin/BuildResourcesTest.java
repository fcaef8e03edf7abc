/*
 * Under Robolectric, checks that resource ids resolve to the expected strings under the zh
 * qualifier. It also checks DanmuEmote's lookup: a bracketed name yields a built-in https URL, the
 * bare name yields null, and a URL put into its map wins over the built-in one.
 */
package com.draradex.kotlin;

import android.app.Application;

import com.draradex.kotlin.feature.play.ui.DanmuEmote;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class BuildResourcesTest {
    @Test
    @Config(qualifiers = "zh")
    public void numericIdsWrittenInTheCodeResolveToTheirResources() {
        Application app = RuntimeEnvironment.getApplication();
        assertEquals("未设置配置地址",
                app.getString(com.draradex.kotlin.core.spider.R.string.config_err_empty_api));
        // The two R classes must resolve config_err_jar_write to the same text.
        assertEquals(app.getString(com.draradex.kotlin.debug.R.string.config_err_jar_write),
                app.getString(com.draradex.kotlin.core.spider.R.string.config_err_jar_write));
    }

    @Test
    public void emoteLookupPrefersRemoteThenBuiltInTables() {
        DanmuEmote emotes = DanmuEmote.INSTANCE;
        assertTrue(emotes.getUrl("[OK]").startsWith("https://"));
        assertNull(emotes.getUrl("OK"));
        emotes.getMap().put("[OK]", "http://127.0.0.1/ok.png");
        assertEquals("http://127.0.0.1/ok.png", emotes.getUrl("[OK]"));
        // DanmuEmote.INSTANCE is shared, so clearing its map keeps this override out of later
        // tests in the same run.
        emotes.getMap().clear();
    }
}
