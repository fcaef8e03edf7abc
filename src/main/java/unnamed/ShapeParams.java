/*
 * Immutable shape parameters built from arguments plus a defaults mask. Each set mask bit replaces
 * the matching argument with a fixed default before the fields are assigned once at the end. Every
 * instance also gets its own new, empty cache list.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

public final class ShapeParams {

    public final String name;
    public final float x;
    public final float y;
    public final float radius;
    public final float scaleX;
    public final float scaleY;
    public final float rotation;
    public final float alpha;

    /**
     * May be the shared EmptyListHolder.INSTANCE rather than a list from the caller.
     */
    public final List points;
    public final ArrayList cache;

    // Bits of defaultsMask select the default value for the matching parameter.
    public ShapeParams(String name,
                       float x,
                       float y,
                       float radius,
                       float scaleX,
                       float scaleY,
                       float rotation,
                       float alpha,
                       List points,
                       int defaultsMask) {
        // Bit 256 swaps points for the shared empty list. Each bit touches only its own argument,
        // so the order of these checks does not matter.
        if ((defaultsMask & 256) != 0) {
            points = EmptyListHolder.INSTANCE;
        }

        // A new list is made in every constructor call, so no two instances share a cache.
        ArrayList newCache = new ArrayList();

        // Remaining bits from low to high are 1 name "", 2 x, 4 y, 8 radius, 16 scaleX, 32 scaleY,
        // 64 rotation and 128 alpha. For example, mask 260 (256 | 4) gives an empty point list and
        // y = 0, with everything else taken from the arguments.
        if ((defaultsMask & 1) != 0) {
            name = "";
        }

        String resolvedName = name;

        if ((defaultsMask & 2) != 0) {
            x = 0.0F;
        }

        float resolvedX = x;

        if ((defaultsMask & 4) != 0) {
            y = 0.0F;
        }

        float resolvedY = y;

        if ((defaultsMask & 8) != 0) {
            radius = 0.0F;
        }

        float resolvedRadius = radius;

        // Both scale bits default to 1.0, while every other float defaults to 0.0, alpha included.
        if ((defaultsMask & 16) != 0) {
            scaleX = 1.0F;
        }

        float resolvedScaleX = scaleX;

        if ((defaultsMask & 32) != 0) {
            scaleY = 1.0F;
        }

        float resolvedScaleY = scaleY;

        if ((defaultsMask & 64) != 0) {
            rotation = 0.0F;
        }

        float resolvedRotation = rotation;

        if ((defaultsMask & 128) != 0) {
            alpha = 0.0F;
        }

        float resolvedAlpha = alpha;
        this.name = resolvedName;
        this.x = resolvedX;
        this.y = resolvedY;
        this.radius = resolvedRadius;
        this.scaleX = resolvedScaleX;
        this.scaleY = resolvedScaleY;
        this.rotation = resolvedRotation;
        this.alpha = resolvedAlpha;
        // points is stored as given or as defaulted, without copying.
        this.points = points;
        this.cache = newCache;
    }
}
