/*
 * Zero-argument function bound to a UserFragment. Kind 0 returns
 * forceRefreshCallbackAlt(fragment), and any other kind returns forceRefreshCallback(fragment).
 */
package unnamed;

import com.draradex.kotlin.feature.home.ui.UserFragment;

import kotlin.jvm.functions.Function0;

public final class UserFragmentSupplier implements Function0 {
    public final int kind;
    public final UserFragment fragment;

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                return UserFragment.forceRefreshCallbackAlt(this.fragment);
            default:
                return UserFragment.forceRefreshCallback(this.fragment);
        }
    }

    public UserFragmentSupplier(UserFragment fragment, int kind) {
        this.kind = kind;
        this.fragment = fragment;
    }
}
