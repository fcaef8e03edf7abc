/*
 * LoadSir callback whose view comes from the loading layout resource.
 */
package com.draradex.kotlin.core.ui.callback;

import com.kingja.loadsir.callback.Callback;
import com.draradex.kotlin.debug.R;

public final class LoadingCallback extends Callback {
    @Override
    public int onCreateView() {
        return R.layout.loadsir_loading_layout;
    }
}
