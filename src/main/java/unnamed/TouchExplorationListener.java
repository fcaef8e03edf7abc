/*
 * Whenever touch exploration is switched on or off, refreshes the owner's cached list of enabled
 * accessibility services. The enabled flag is not read.
 */
package unnamed;

import android.view.accessibility.AccessibilityManager;

public final class TouchExplorationListener implements AccessibilityManager.TouchExplorationStateChangeListener {
    public final AccessibilityBridge owner;

    public TouchExplorationListener(AccessibilityBridge owner) {
        this.owner = owner;
    }

    @Override
    public final void onTouchExplorationStateChanged(boolean enabled) {
        AccessibilityBridge owner = this.owner;
        // -1 is AccessibilityServiceInfo.FEEDBACK_ALL_MASK, so services of every feedback type are
        // listed.
        owner.enabledServices = owner.accessibilityManager.getEnabledAccessibilityServiceList(-1);
    }
}
