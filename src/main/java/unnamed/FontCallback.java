/*
 * Declares the two font-retrieval outcomes that subclasses must handle, and carries static helpers
 * for packed float pairs, byte narrowing, suspending SQL calls, autofill IDs, string resources and
 * one shared SharedPreferences instance.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Build;
import android.view.View;
import android.view.autofill.AutofillId;

public abstract class FontCallback {
    public static SharedPreferences prefs;

    /**
     * The low float's bits are masked to 32 bits so that a negative value such as -1f cannot
     * sign-extend over the upper half that holds the high float.
     */
    public static final long packFloats(float high, float low) {
        return (Float.floatToRawIntBits(low) & 4294967295L) | ((long) Float.floatToRawIntBits(high) << 32);
    }

    public static byte toByteChecked(long value) {
        // Only 0 to 255 are accepted, and negatives fail as well because their shifted value is
        // nonzero; for example, 200 passes and becomes byte -56.
        Checks.checkArgument(value >> 8 == 0, "out of range: %s", value);
        return (byte) value;
    }

    public static final Object sendRequest(SqlExecutor sqlExecutor, String sql, Continuation continuation) {
        Object result = sqlExecutor.execute(sql, new FunctionDispatcher(16), continuation);
        // The suspension marker is passed straight through, and any other result is dropped in
        // favour of Unit.
        if (result == CoroutineSingletons.COROUTINE_SUSPENDED) {
            return result;
        }
        return Unit.INSTANCE;
    }

    public static AutofillIdWrapper wrapAutofillId(View view) {
        if (Build.VERSION.SDK_INT >= 26) {
            AutofillId autofillId = ViewAutofillApi.getAutofillId(view);
            return new AutofillIdWrapper(autofillId);
        }
        return null;
    }

    public static final long getCenterOffset(long size) {
        // For example, width 100 and height 40 give an offset of (50, 20); the sentinel size
        // raises an error instead.
        if (size != 9205357640488583168L) {
            return CommonUtils.offsetOf(Float.intBitsToFloat((int) (size >> 32)) / 2.0f, Float.intBitsToFloat((int) (size & 4294967295L)) / 2.0f);
        }
        EventThrowerHelper.throwIllegalStateMessage("Size is unspecified");
        return 0L;
    }

    public static final String getStringRes(int i, UiComposer composer) {
        composer.consume(PlatformLocals.localConfiguration);
        return ((Context) composer.consume(PlatformLocals.localContext)).getResources().getString(i);
    }

    public static SharedPreferences getPrefs(Context context) throws Exception {
        SharedPreferences sharedPreferences;
        synchronized (SharedPreferences.class) {
            // The class-wide lock means the first caller builds the instance, and every later
            // caller, whatever context it passes, gets that same object.
            if (prefs == null) {
                prefs = (SharedPreferences) SystemHelpers.runCallable(new ContextTask(1, context));
            }
            sharedPreferences = prefs;
        }
        return sharedPreferences;
    }

    public abstract void onFontRetrievalFailed(int reason);

    public abstract void onFontRetrieved(Typeface typeface, boolean flag);
}
