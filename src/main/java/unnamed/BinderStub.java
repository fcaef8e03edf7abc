/*
 * Abstract Binder base implementing BinderInterface that adds only a zero constant.
 */
package unnamed;

import android.os.Binder;

public abstract class BinderStub extends Binder implements BinderInterface {

    public static final int DEFAULT_VALUE = 0;
}
