// Stand-in for LoadSir (com.kingja.loadsir), which no registry serves: a state (loading, empty, ...) that
// names the layout shown over a registered view.
package com.kingja.loadsir.callback;

import android.view.View;

public abstract class Callback {
    public abstract int onCreateView();

    public interface OnReloadListener {
        void onReload(View view);
    }
}
