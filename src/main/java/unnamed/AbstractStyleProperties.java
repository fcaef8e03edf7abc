/*
 * Mutable style holder for a tag, four class sets and a transform matrix, each exposed through
 * final getters and setters of the implemented interfaces. The getters return the stored sets
 * themselves and the setters keep the caller's reference, so a change made through either side is
 * visible to the other.
 */
package unnamed;

import android.graphics.Matrix;

import java.util.HashSet;
import java.util.Set;

public abstract class AbstractStyleProperties extends StyleBase implements MatrixTransform, StyleSetter {
    /**
     * Every set starts null and stays null until its setter runs, so callers of the getters must
     * handle a null result.
     */
    public HashSet activeClasses = null;
    public HashSet classes = null;
    public HashSet focusClasses = null;
    public String tag = null;
    public Matrix transform;
    public HashSet pseudoClasses = null;

    @Override
    public final Set getActiveClasses() {
        return this.activeClasses;
    }

    @Override
    public final String getTag() {
        return this.tag;
    }

    @Override
    public final Set getClasses() {
        return this.classes;
    }

    @Override
    public final Set getFocusClasses() {
        return this.focusClasses;
    }

    @Override
    public final Set getPseudoClasses() {
        return this.pseudoClasses;
    }

    @Override
    public final void setActiveClasses(HashSet hashSet) {
        this.activeClasses = hashSet;
    }

    @Override
    public final void setClasses(HashSet hashSet) {
        this.classes = hashSet;
    }

    @Override
    public final void setFocusClasses(HashSet hashSet) {
        this.focusClasses = hashSet;
    }

    @Override
    public final void setPseudoClasses(HashSet hashSet) {
        this.pseudoClasses = hashSet;
    }

    @Override
    public final void setTag(String str) {
        this.tag = str;
    }

    /**
     * Only stores the matrix reference; nothing is applied to it here.
     */
    @Override
    public final void transform(Matrix matrix) {
        this.transform = matrix;
    }
}
