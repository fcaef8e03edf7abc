/*
 * Gesture listener for single tap-ups. Returning true tells GestureDetector that each tap-up was
 * consumed.
 */
package unnamed;

import android.view.GestureDetector;
import android.view.MotionEvent;

import com.google.android.gms.cast.framework.internal.featurehighlight.zzh;

public final class FeatureHighlightTapListener extends GestureDetector.SimpleOnGestureListener {

    @Override // android.view.GestureDetector.SimpleOnGestureListener, android.view.GestureDetector.OnGestureListener
    public final boolean onSingleTapUp(MotionEvent motionEvent) {
        motionEvent.getX();
        motionEvent.getY();
        int i = zzh.k;
        return true;
    }
}
