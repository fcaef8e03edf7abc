/*
 * Runnable that turns a received cast request into playback: it shows a toast naming the title,
 * then builds an intent for PlayActivity from the stored url, title, position and CastData player
 * type. When the cast carries danmaku text, the text is written to a fresh file in the app cache
 * and its absolute path is added to the intent. The activity is started whether or not that write
 * succeeds.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.draradex.kotlin.app.TvBoxApp;
import com.draradex.kotlin.core.common.LOG;
import com.draradex.kotlin.core.server.cast.model.CastData;
import com.draradex.kotlin.debug.R;
import com.draradex.kotlin.feature.play.ui.PlayActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.Charset;

import kotlin.io.CloseableKt;
import kotlin.text.Charsets;

public final class CastPlayTask implements Runnable {
    public final TvBoxApp app;
    public final String title;
    public final String url;
    public final long position;
    public final CastData castData;

    public CastPlayTask(TvBoxApp app, String title, String url, long position, CastData castData) {
        this.app = app;
        this.title = title;
        this.url = url;
        this.position = position;
        this.castData = castData;
    }

    @Override // java.lang.Runnable
    public final void run() {
        // The application object serves as the context for the toast, the intent, the cache
        // directory and startActivity.
        Context tvBoxApp = this.app;
        Toast.makeText(tvBoxApp, tvBoxApp.getApplicationContext().getString(R.string.toast_cast_received, this.title), 1).show();
        Intent intent = new Intent(tvBoxApp, PlayActivity.class);
        intent.setFlags(335544320);
        intent.putExtra("url", this.url);
        intent.putExtra("title", this.title);
        intent.putExtra("position", this.position);
        CastData castData = this.castData;
        intent.putExtra("sourcePlayerType", castData.getPlayerType());
        String danmakuData = castData.getDanmakuData();
        // Both null and empty danmaku text skip the file write, so the intent then has no
        // danmakuFilePath extra.
        if (danmakuData != null && danmakuData.length() != 0) {
            try {
                // The current millisecond time in the name keeps casts received at different times
                // from overwriting each other's file.
                File file = new File(tvBoxApp.getCacheDir(), "cast_danmaku_" + System.currentTimeMillis() + ".xml");
                Charset charset = Charsets.UTF_8;
                charset.getClass();
                FileOutputStream fileOutputStream = new FileOutputStream(file);
                try {
                    // The text is encoded as UTF-8 bytes.
                    fileOutputStream.write(danmakuData.getBytes(charset));
                } catch (Throwable writeError) {
                    try {
                        throw writeError;
                    } catch (Throwable rethrown) {
                        // If the write fails, the stream is closed with the write error attached,
                        // and the error is rethrown to the outer catch.
                        CloseableKt.closeFinally(fileOutputStream, writeError);
                        throw rethrown;
                    }
                }
                fileOutputStream.close();
                // The path is added only after the stream has closed without error, so
                // PlayActivity never receives a path to a partly written file.
                intent.putExtra("danmakuFilePath", file.getAbsolutePath()).getClass();
            } catch (Throwable e) {
                // Any failure while saving is logged and swallowed, so playback still starts
                // without danmaku.
                LOG.e("TvBoxApp", "\u4fdd\u5b58\u6295\u5c4f\u5f39\u5e55\u6587\u4ef6\u5931\u8d25", e);
            }
        }
        tvBoxApp.startActivity(intent);
    }
}
