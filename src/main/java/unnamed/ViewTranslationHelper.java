/*
 * Connects Android's view translation API, API 31 and up, to the nodes of a TranslationHost.
 * requestTranslations builds one ViewTranslationRequest for each listed node that has data and a
 * TEXT list, sending the list joined by newlines as "android:text". applyTranslationResponsesOnUi
 * applies translated responses directly on the main thread and otherwise posts a DispatchRunnable
 * to the host view. applyTranslationResponses hands each translated text to its node's TEXT_ACTION
 * callback.
 */
package unnamed;

import android.os.Build;
import android.os.Looper;
import android.util.LongSparseArray;
import android.view.translation.TranslationRequestValue;
import android.view.translation.TranslationResponseValue;
import android.view.translation.ViewTranslationRequest;
import android.view.translation.ViewTranslationResponse;

import java.util.List;
import java.util.function.Consumer;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

public final class ViewTranslationHelper {
    public static final ViewTranslationHelper INSTANCE = new ViewTranslationHelper();

    public final void applyTranslationResponsesOnUi(TranslationHost host, LongSparseArray<ViewTranslationResponse> longSparseArray) {
        // The android.view.translation classes exist only from API 31, so older devices return
        // before touching them.
        if (Build.VERSION.SDK_INT < 31) {
            return;
        }
        // Compares the current thread with the main looper's thread to decide whether to apply now
        // or post to the view.
        if (Intrinsics.areEqual(Looper.getMainLooper().getThread(), Thread.currentThread())) {
            applyTranslationResponses(host, longSparseArray);
        } else {
            host.view.post(new DispatchRunnable(host, longSparseArray, 2));
        }
    }

    public static void applyTranslationResponses(TranslationHost host, LongSparseArray longSparseArray) {
        // Walks the array by index; keyAt gives the node id that indexes both the response array
        // and the host's nodes.
        for (int i = 0; i < longSparseArray.size(); ++i) {
            long keyAt = longSparseArray.keyAt(i);
            ViewTranslationResponse viewTranslationResponse = (ViewTranslationResponse) longSparseArray.get(keyAt);
            if (viewTranslationResponse != null) {
                TranslationResponseValue value = viewTranslationResponse.getValue("android:text");
                if (value != null) {
                    CharSequence text = value.getText();
                    if (text != null) {
                        // The long key is cast to int, so only its low 32 bits choose the node.
                        ViewNode viewNode = (ViewNode) host.getNodes().get((int) keyAt);
                        // A response whose node is no longer in the host is skipped.
                        if (viewNode == null) {
                            continue;
                        } else {
                            TranslationData translationData = viewNode.data;
                            if (translationData != null) {
                                PropertyValue propertyValue = (PropertyValue) PropertyLookup.getOrNull(translationData.properties, TextKey.TEXT_ACTION);
                                if (propertyValue != null) {
                                    Function1 action = (Function1) propertyValue.action;
                                    if (action != null) {
                                        // Only a response with text, a node, node data and a
                                        // TEXT_ACTION action reaches this call; a null at any
                                        // earlier step skips that entry without error.
                                        Boolean handled = (Boolean) action.invoke(new TextWrapper(text.toString()));
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Ids are handled in array order, and each one produces at most one request passed to
     * consumer.
     */
    public final void requestTranslations(TranslationHost host, long[] longs, int[] ints, Consumer<ViewTranslationRequest> consumer) {
        for (long l4 : longs) {
            ViewNode viewNode = (ViewNode) host.getNodes().get((int) l4);
            if (viewNode == null) continue;
            TranslationData translationData = viewNode.data;
            if (translationData != null) {
                // The request is keyed by the host view's autofill id together with the node's own
                // id.
                ViewTranslationRequest.Builder builder = new ViewTranslationRequest.Builder(host.view.getAutofillId(), translationData.id);
                List list = (List) PropertyLookup.getOrNull(translationData.properties, ListKey.TEXT);
                if (list != null) {
                    // Joins the list with "\n", with no prefix or suffix and a limit of -1, which
                    // means no truncation; ["a", "b"] becomes "a\nb".
                    builder.setValue("android:text", TranslationRequestValue.forText(new TextWrapper(CollectionsKt.joinToString(list, "\n", "", "", -1, "...", null))));
                    ViewTranslationRequest instance = builder.build();
                    // Nodes without a TEXT list send nothing, so consumer can receive fewer
                    // requests than there are ids.
                    consumer.accept(instance);
                }
            }
        }
    }
}
