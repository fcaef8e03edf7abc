/*
 * Animation adapter that writes one View property, selected by kind, using the float returned by
 * the inherited computeValue.
 */
package unnamed;

import android.view.View;

public final class ViewPropertyAdapter extends ViewPropertyBase {
    public final int kind;

    public ViewPropertyAdapter(int i) {
        this.kind = i;
    }

    /**
     * Kinds 0 to 8 set alpha, elevation, rotation, rotationX, rotationY, scaleX, scaleY,
     * translationX and translationY in that order, so kind 5 sets scaleX; every other kind sets
     * translationZ. computeValue receives all four arguments unchanged. The return value is the
     * inherited isActive flag.
     */
    @Override
    public final boolean applyTo(float f, long j, MultiTypeHolder multiTypeHolder, View view) {
        switch (this.kind) {
            case 0:
                view.setAlpha(computeValue(f, j, multiTypeHolder, view));
                break;
            case 1:
                view.setElevation(computeValue(f, j, multiTypeHolder, view));
                break;
            case 2:
                view.setRotation(computeValue(f, j, multiTypeHolder, view));
                break;
            case 3:
                view.setRotationX(computeValue(f, j, multiTypeHolder, view));
                break;
            case 4:
                view.setRotationY(computeValue(f, j, multiTypeHolder, view));
                break;
            case 5:
                view.setScaleX(computeValue(f, j, multiTypeHolder, view));
                break;
            case 6:
                view.setScaleY(computeValue(f, j, multiTypeHolder, view));
                break;
            case 7:
                view.setTranslationX(computeValue(f, j, multiTypeHolder, view));
                break;
            case 8:
                view.setTranslationY(computeValue(f, j, multiTypeHolder, view));
                break;
            default:
                view.setTranslationZ(computeValue(f, j, multiTypeHolder, view));
                break;
        }
        return this.isActive;
    }
}
