/*
 * Writes a small ES module spider into a temporary file, loads it through QuickJsEngine inside
 * Robolectric's application, and checks the string that callMethod returns in three cases: an
 * async method, a plain method given string arguments, and a method the module does not define.
 * The calls follow a fixed order: init with the application, then loadSpider to get a handle, then
 * callMethod on that handle, and destroyAll at the end.
 */
package com.draradex.kotlin.engine.quickjs;

import android.app.Application;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

// The JavaScript spider job: the engine loads a spider module and calls its methods, async ones too.
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class QuickJsEngineTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void spiderModuleAnswersThroughTheEngine() throws Exception {
        File script = folder.newFile("demo.js");
        Files.write(script.toPath(), ("export default {\n"
                + "  init(cfg) {},\n"
                + "  async homeContent(filter) {\n"
                + "    await Promise.resolve();\n"
                + "    return JSON.stringify({class: [{type_id: '1', type_name: 'Movies'}]});\n"
                + "  },\n"
                + "  categoryContent(tid, pg) {\n"
                + "    return JSON.stringify({page: parseInt(pg), list: [{vod_id: tid + '-' + pg}]});\n"
                + "  }\n"
                + "};\n").getBytes(StandardCharsets.UTF_8));
        QuickJsEngine engine = new QuickJsEngine();
        engine.init(RuntimeEnvironment.getApplication());
        QuickJsEngine.SpiderHandle handle = engine.loadSpider("demo", script.getPath(), script.getPath(), null, null);
        // Every later call goes through this handle, so the test stops here if the module did not
        // load.
        assertNotNull(handle);
        // homeContent awaits a resolved promise before it returns, so this string only matches if
        // callMethod waits for the promise and returns its value rather than the pending promise.
        assertEquals("{\"class\":[{\"type_id\":\"1\",\"type_name\":\"Movies\"}]}",
                engine.callMethod(handle, "homeContent", true));
        // Both arguments arrive as strings: parseInt turns "2" into the number 2 in the JSON,
        // while tid + '-' + pg joins the strings to "7-2".
        assertEquals("{\"page\":2,\"list\":[{\"vod_id\":\"7-2\"}]}",
                engine.callMethod(handle, "categoryContent", "7", "2"));
        // A method the module lacks yields an empty string rather than an exception.
        assertEquals("", engine.callMethod(handle, "noSuchMethod"));
        engine.destroyAll();
    }
}
