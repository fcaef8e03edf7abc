/*
 * Callback notified with the MenuBuilder whose menu contents have changed.
 */
package unnamed;

public interface MenuBuilderCallback {
    void onMenuChanged(MenuBuilder menuBuilder);
}
