/*
 * LoadSir callback whose view comes from the empty-state layout resource.
 */
package com.draradex.kotlin.core.ui.callback;

import com.kingja.loadsir.callback.Callback;
import com.draradex.kotlin.debug.R;

public final class EmptyCallback extends Callback {
    @Override
    public int onCreateView() {
        return R.layout.loadsir_empty_layout;
    }
}
