/*
 * Wraps a content capture session and its host View so virtual child views can be reported to it.
 * It builds autofill IDs and virtual view structures under the host's ID, reports text changes,
 * and announces batches of children appearing or disappearing. Each method acts only on API 29 and
 * up; below that the factories return null and the notifications do nothing. On API 34 a batch
 * goes to the session in a single call. On 29 to 33 the batch is wrapped between two structures of
 * the host view, flagged as tree appearing and tree appeared.
 */
package unnamed;

import android.os.Build;
import android.view.View;
import android.view.ViewStructure;
import android.view.autofill.AutofillId;
import android.view.contentcapture.ContentCaptureSession;

import java.util.ArrayList;
import java.util.Objects;

public final class ContentCaptureBridge {

    /**
     * Kept as Object and cast to ContentCaptureSession only inside the API 29 and later branches.
     */
    public final Object session;

    public final View view;

    public ContentCaptureBridge(ContentCaptureSession session, View view) {
        this.session = session;
        this.view = view;
    }

    public final AutofillId createAutofillId(long virtualId) {
        if (Build.VERSION.SDK_INT >= 29) {
            ContentCaptureSession captureSession = SessionCasts.toSession(this.session);
            AutofillIdWrapper parentId = ViewCompatHelper.getAutofillId(this.view);
            // Throws NullPointerException if the host view has no autofill ID; the same check
            // guards notifyViewsDisappeared.
            Objects.requireNonNull(parentId);
            return ContentCaptureApi29.newAutofillId(captureSession, TypeCasts.asAutofillId(parentId.value), virtualId);
        }
        return null;
    }

    public final ViewStructureWrapper createViewStructure(AutofillId parentId, long virtualId) {
        if (Build.VERSION.SDK_INT >= 29) {
            ContentCaptureSession captureSession = SessionCasts.toSession(this.session);
            return new ViewStructureWrapper(ContentCaptureApi29.newVirtualViewStructure(captureSession, parentId, virtualId));
        }
        return null;
    }

    public final void setAutofillText(AutofillId id, String text) {
        if (Build.VERSION.SDK_INT >= 29) {
            ContentCaptureSession captureSession = (ContentCaptureSession) this.session;
            ContentCaptureApi29.notifyViewTextChanged(captureSession, id, text);
        }
    }

    /**
     * Elements must be ViewStructure objects, since the API 29 to 33 path casts each one; an empty
     * list still sends the two marker structures.
     */
    public final void notifyViewsAppeared(ArrayList arrayList) {
        if (Build.VERSION.SDK_INT >= 34) {
            ContentCaptureApi34.notifyViewsAppeared((ContentCaptureSession) this.session, arrayList);
            return;
        }
        if (Build.VERSION.SDK_INT >= 29) {
            ContentCaptureSession captureSession = (ContentCaptureSession) this.session;
            View view = this.view;
            ViewStructure appearing = ContentCaptureApi29.newViewStructure(captureSession, view);
            ViewStructureHelper.getExtras(appearing).putBoolean("TREAT_AS_VIEW_TREE_APPEARING", true);
            ContentCaptureApi29.notifyViewAppeared(captureSession, appearing);
            // Children are sent in list order, between the appearing marker and the appeared
            // marker.
            for (int i = 0; i < arrayList.size(); i++) {
                ContentCaptureApi29.notifyViewAppeared(captureSession, (ViewStructure) arrayList.get(i));
            }
            ViewStructure appeared = ContentCaptureApi29.newViewStructure(captureSession, view);
            ViewStructureHelper.getExtras(appeared).putBoolean("TREAT_AS_VIEW_TREE_APPEARED", true);
            ContentCaptureApi29.notifyViewAppeared(captureSession, appeared);
        }
    }

    public final void notifyViewsDisappeared(long[] virtualIds) {
        if (Build.VERSION.SDK_INT >= 34) {
            ContentCaptureSession captureSession = SessionCasts.toSession(this.session);
            AutofillIdWrapper parentId = ViewCompatHelper.getAutofillId(this.view);
            Objects.requireNonNull(parentId);
            // One call reports all the given virtual IDs gone under the host's autofill ID.
            ContentCaptureApi29.notifyViewsDisappeared(captureSession, TypeCasts.asAutofillId(parentId.value), virtualIds);
            return;
        }
        if (Build.VERSION.SDK_INT >= 29) {
            ContentCaptureSession captureSession = SessionCasts.toSession(this.session);
            View view = this.view;
            ViewStructure appearing = ContentCaptureApi29.newViewStructure(captureSession, view);
            ViewStructureHelper.getExtras(appearing).putBoolean("TREAT_AS_VIEW_TREE_APPEARING", true);
            ContentCaptureApi29.notifyViewAppeared(captureSession, appearing);
            AutofillIdWrapper parentId = ViewCompatHelper.getAutofillId(view);
            Objects.requireNonNull(parentId);
            // Same disappearance call as on API 34, but bracketed by the tree markers that
            // notifyViewsAppeared also uses.
            ContentCaptureApi29.notifyViewsDisappeared(captureSession, TypeCasts.asAutofillId(parentId.value), virtualIds);
            ViewStructure appeared = ContentCaptureApi29.newViewStructure(captureSession, view);
            ViewStructureHelper.getExtras(appeared).putBoolean("TREAT_AS_VIEW_TREE_APPEARED", true);
            ContentCaptureApi29.notifyViewAppeared(captureSession, appeared);
        }
    }
}
