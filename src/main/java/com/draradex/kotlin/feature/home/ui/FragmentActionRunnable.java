/*
 * Wraps one of three fragment callbacks as a Runnable, chosen by the action code given at
 * construction. Codes 0 and 1 cast the stored fragment to UserFragment, and any other code casts
 * it to GridFragment.
 */
package com.draradex.kotlin.feature.home.ui;

import androidx.fragment.app.Fragment;

public final class FragmentActionRunnable implements Runnable {
    public final int action;
    public final Fragment fragment;

    public FragmentActionRunnable(Fragment fragment, int action) {
        this.action = action;
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        int currentAction = this.action;
        Fragment target = this.fragment;
        switch (currentAction) {
            case 0: {
                UserFragment.refreshHistoryIfNeeded((UserFragment) target);
                return;
            }
            case 1: {
                UserFragment.applyRecStyleAction((UserFragment) target);
                return;
            }
            // Any code other than 0 or 1 ends here, so a fragment that is not a GridFragment
            // throws ClassCastException.
            default: {
                GridFragment.scrollListToTop((GridFragment) target);
                return;
            }
        }
    }
}
