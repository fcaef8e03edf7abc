/*
 * Holds four loosely typed fields that serve two separate uses. The setters treat paint as an
 * android Paint and apply alpha, colour, blend mode, colour filter and style to it. onSuccess
 * reads the same fields as a SessionSetup, a SharedPreferences, a string tag and a mode number,
 * and registers callbacks on the setup's task registry and transport controller. An instance must
 * be filled for one use only, because each cast throws ClassCastException on the wrong kind of
 * object.
 */
package unnamed;

import android.content.SharedPreferences;
import android.graphics.Paint;
import android.graphics.PorterDuffXfermode;
import android.os.Build;
import android.os.Bundle;

public final class PaintSetter implements SuccessCallback {
    public Object colorFilter;
    public Object paint;
    public Object key;
    public int blendMode;

    /**
     * Maps a 0..1 alpha to 0..255 by rounding half to even; for example, 0.5 gives 127.5, which
     * rounds to 128.
     */
    public void setAlpha2(float f) {
        ((Paint) this.paint).setAlpha((int) ((float) Math.rint(f * 255.0f)));
    }

    /**
     * Returns early when the mode is unchanged, so blendMode must always mirror what was last
     * applied to the Paint. API 29 and later use the platform blend mode helper, and older
     * versions use a PorterDuff xfermode converted from the same int.
     */
    public void setBlendMode(int i) {
        if (this.blendMode == i) {
            return;
        }
        this.blendMode = i;
        Paint paint = (Paint) this.paint;
        if (Build.VERSION.SDK_INT >= 29) {
            BlendModeApi29.INSTANCE.setBlendMode(paint, i);
        } else {
            paint.setXfermode(new PorterDuffXfermode(BlendModes.toPorterDuffMode(i)));
        }
    }

    /**
     * Converts the long colour value to a packed ARGB int before handing it to the Paint.
     */
    public void setColor2(long j) {
        ((Paint) this.paint).setColor(Checks.toArgb(j));
    }

    /**
     * Keeps the holder so it can be read back later, and passing null clears the Paint's filter.
     */
    public void setColorFilter2(ColorFilterHolder filterHolder) {
        this.colorFilter = filterHolder;
        ((Paint) this.paint).setColorFilter(filterHolder != null ? filterHolder.nativeFilter : null);
    }

    /**
     * Style 1 selects stroke, and every other value, 0 included, selects fill.
     */
    public void setStyle2(int i) {
        ((Paint) this.paint).setStyle(i == 1 ? Paint.Style.STROKE : Paint.Style.FILL);
    }

    @Override // unnamed.SuccessCallback
    public void onSuccess(Object obj) {
        Bundle bundle = (Bundle) obj;
        Object obj2 = this.paint;
        SessionTransportController sessionTransportController = ((SessionSetup) obj2).transportController;
        String str = (String) this.key;
        int i = this.blendMode;
        SharedPreferences sharedPreferences = (SharedPreferences) this.colorFilter;
        TaskRegistry registry = ((SessionSetup) obj2).registry;
        // The registry null check runs before the mode is inspected, so a missing registry fails
        // even for modes that register nothing.
        RuntimeChecks.checkNotNull(registry);
        // Mode 2 passes both this test and the next, so it registers both callback kinds. Mode 3
        // registers only the CallbackState path, mode 1 only the PreferenceCallback path, and any
        // other mode registers nothing.
        if (i == 3 || i == 2) {
            final SessionSetup setup = (SessionSetup) obj2;
            SessionConfig sessionConfig = setup.config;
            CallbackState executor = new CallbackState(0);
            executor.host = setup;
            executor.settings = sessionConfig;
            executor.tag = str;
            // The handler is built from the executor, so host, settings and tag are filled in
            // before it.
            executor.handler = new LazyHandler(executor);
            registry.addListener(new ListenerAdapter(2, executor));
            // Without a transport controller, only the registry listener is added.
            if (sessionTransportController != null) {
                CallbackAdapter callback2 = new CallbackAdapter(1, executor);
                SessionTransportController.logger.debug("register callback = %s", callback2);
                RuntimeChecks.checkState();
                sessionTransportController.callbacks.add(callback2);
            }
        }
        if (i == 1 || i == 2) {
            final SessionSetup setup2 = (SessionSetup) obj2;
            SessionConfig sessionConfig2 = setup2.config;
            // Builds the preference-backed callback from the preferences, the setup, its config,
            // the delivered bundle and the tag.
            PreferenceCallback callback3 = new PreferenceCallback(sharedPreferences, setup2, sessionConfig2, bundle, str);
            registry.addListener(new ListenerAdapter(1, callback3));
            if (sessionTransportController != null) {
                CallbackAdapter callback5 = new CallbackAdapter(0, callback3);
                SessionTransportController.logger.debug("register callback = %s", callback5);
                RuntimeChecks.checkState();
                sessionTransportController.callbacks.add(callback5);
            }
        }
    }
}
