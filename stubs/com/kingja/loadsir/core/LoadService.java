// Stand-in for LoadSir (com.kingja.loadsir): wraps the registered view in a frame, shows a callback's layout
// over it, or the view itself again on success.
package com.kingja.loadsir.core;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.kingja.loadsir.callback.Callback;

import java.util.List;

public final class LoadService<T> {
    private final View target;
    private final List<Callback> callbacks;
    private final FrameLayout frame;
    private View shown;

    LoadService(View target, List<Callback> callbacks) {
        this.target = target;
        this.callbacks = callbacks;
        this.frame = new FrameLayout(target.getContext());
        ViewGroup parent = (ViewGroup) target.getParent();
        if (parent != null) {
            int index = parent.indexOfChild(target);
            ViewGroup.LayoutParams params = target.getLayoutParams();
            parent.removeViewAt(index);
            parent.addView(frame, index, params);
        }
        frame.addView(target, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public void showSuccess() {
        if (shown != null) {
            frame.removeView(shown);
            shown = null;
        }
        target.setVisibility(View.VISIBLE);
    }

    /**
     * A type that was not registered does nothing in this stub, unlike LoadSir, which throws
     * IllegalArgumentException.
     */
    public void showCallback(Class<? extends Callback> type) {
        for (Callback callback : callbacks) {
            if (type.isInstance(callback)) {
                showSuccess();
                shown = LayoutInflater.from(target.getContext()).inflate(callback.onCreateView(), frame, false);
                frame.addView(shown);
                target.setVisibility(View.INVISIBLE);
                return;
            }
        }
    }
}
