/*
 * An action bar that delegates to a Toolbar through a ToolbarWidget. The Toolbar handles title,
 * visibility, overflow and menu shortcuts. Menu callbacks are wired lazily, the first time
 * ensureMenu runs. Title refreshes are posted to the toolbar's next animation frame as one
 * reusable runnable, and cancelUpdateTitle removes it again. Several overrides are deliberately
 * empty because a Toolbar has no matching behaviour.
 */
package unnamed;

import android.content.Context;
import android.view.KeyCharacterMap;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.View;
import android.view.Window;

import androidx.appcompat.widget.ActionMenuView;
import androidx.appcompat.widget.Toolbar;

import java.util.ArrayList;
import java.util.Objects;
import java.util.WeakHashMap;

public final class ToolbarBackedActionBar extends BaseActionBar {
    public boolean pendingUpdate;
    /**
     * Set once ensureMenu has installed the menu callbacks, so they are installed only once.
     */
    public boolean menuInitialized;
    public boolean menuVisible;
    public final ArrayList menuVisibilityListeners = new ArrayList();
    /**
     * Posted by postUpdateTitle and removed by cancelUpdateTitle; both use this same instance, so
     * the removal matches the pending post.
     */
    public final DispatchRunnable2 updateTitleTask = new DispatchRunnable2(18, this);
    public final ToolbarWidget decorToolbar;
    public final Window.Callback windowCallback;
    public final MenuClickListener menuCallback;

    /**
     * Wraps the toolbar, routes its menu item clicks to this bar, and applies the initial title
     * only when the widget has no title set yet.
     */
    public ToolbarBackedActionBar(Toolbar toolbar, CharSequence charSequence, WindowCallbackWrapper windowCallbackWrapper) {
        MenuClickListener menuClickListener = new MenuClickListener(this);
        this.decorToolbar = new ToolbarWidget(toolbar, false);
        // A null window callback fails here, before any toolbar state is touched.
        Objects.requireNonNull(windowCallbackWrapper);
        this.windowCallback = windowCallbackWrapper;
        this.decorToolbar.windowCallback = windowCallbackWrapper;
        toolbar.setOnMenuItemClickListener(menuClickListener);
        boolean titleSet = this.decorToolbar.titleSet;
        if (!titleSet) {
            this.decorToolbar.title = charSequence;
            // Display option 8 shows the title.
            if ((this.decorToolbar.displayOptions & 8) != 0) {
                toolbar.setTitle(charSequence);
                if (titleSet) {
                    ViewHelper.setPaneTitle(toolbar.getRootView(), charSequence);
                }
            }
        }
        this.menuCallback = new MenuClickListener(this);
    }

    @Override
    public final boolean isOverflowMenuShowing() {
        // Reports true only when the toolbar's ActionMenuView and its presenter both exist and the
        // presenter's check passes.
        ActionMenuView actionMenuView = this.decorToolbar.toolbar.a;
        if (actionMenuView != null) {
            androidx.appcompat.widget.b presenter = actionMenuView.y;
            if (presenter != null && presenter.j()) {
                return true;
            }
        }
        return false;
    }

    @Override
    public final boolean collapseActionView() {
        // Returns true only when an expanded item existed and was collapsed.
        ExpandedMenuPresenter expandedPresenter = this.decorToolbar.toolbar.R;
        if (expandedPresenter != null) {
            ExpandedMenuItem menuItem = expandedPresenter.currentExpandedItem;
            if (menuItem != null) {
                menuItem.collapseActionView();
                return true;
            }
        }
        return false;
    }

    @Override
    public final void setMenuVisibility(boolean z) {
        // Only a real change of the flag is acted on; repeating the current value does nothing.
        if (z != this.menuVisible) {
            this.menuVisible = z;
            if (this.menuVisibilityListeners.size() > 0) {
                throw ExceptionFactory2.create(0, this.menuVisibilityListeners);
            }
        }
    }

    @Override
    public final int getDisplayOptions() {
        return this.decorToolbar.displayOptions;
    }

    @Override
    public final Context getThemedContext() {
        return this.decorToolbar.toolbar.getContext();
    }

    @Override
    public final void hideToolbar() {
        // 8 is View.GONE, so the hidden toolbar takes no layout space.
        this.decorToolbar.toolbar.setVisibility(8);
    }

    @Override
    public final boolean postUpdateTitle() {
        ToolbarWidget toolbarWidget = this.decorToolbar;
        View view = toolbarWidget.toolbar;
        DispatchRunnable2 dispatchRunnable2 = this.updateTitleTask;
        // Removing any earlier post first keeps at most one title update pending; the runnable
        // then runs on the next animation frame.
        view.removeCallbacks(dispatchRunnable2);
        View view2 = toolbarWidget.toolbar;
        WeakHashMap weakHashMap = ViewHelper.animatorMap;
        view2.postOnAnimation(dispatchRunnable2);
        return true;
    }

    @Override
    public final void onDestroy() {
    }

    @Override
    public final void cancelUpdateTitle() {
        this.decorToolbar.toolbar.removeCallbacks(this.updateTitleTask);
    }

    @Override
    public final boolean performMenuShortcut(int i, KeyEvent keyEvent) {
        // ensureMenu wires the menu callbacks before the menu is first used.
        Menu menuEnsureMenu = ensureMenu();
        if (menuEnsureMenu != null) {
            // Keyboard type 1 is KeyCharacterMap.NUMERIC, so qwerty mode is on for every other
            // kind of keyboard.
            menuEnsureMenu.setQwertyMode(KeyCharacterMap.load(keyEvent.getDeviceId()).getKeyboardType() != 1);
            return menuEnsureMenu.performShortcut(i, keyEvent, 0);
        }
        return false;
    }

    @Override
    public final boolean onMenuKeyEvent(KeyEvent keyEvent) {
        // 1 is KeyEvent.ACTION_UP, so the overflow opens on key release; the event is reported as
        // handled either way.
        if (keyEvent.getAction() == 1) {
            showOverflowMenu();
        }
        return true;
    }

    @Override
    public final boolean showOverflowMenu() {
        return this.decorToolbar.toolbar.u();
    }

    @Override
    public final void setHomeButtonEnabled(boolean z) {
    }

    @Override
    public final void setElevation(boolean z) {
    }

    @Override
    public final void setWindowTitle(CharSequence charSequence) {
        ToolbarWidget toolbarWidget = this.decorToolbar;
        // The title is stored only when the widget has none set, and it is shown only when display
        // bit 8 is on. Example: options 0x0A apply it, while 0x02 only store it.
        if (!toolbarWidget.titleSet) {
            Toolbar toolbar = toolbarWidget.toolbar;
            toolbarWidget.title = charSequence;
            if ((toolbarWidget.displayOptions & 8) != 0) {
                toolbar.setTitle(charSequence);
                if (toolbarWidget.titleSet) {
                    ViewHelper.setPaneTitle(toolbar.getRootView(), charSequence);
                }
            }
        }
    }

    @Override
    public final void showToolbar() {
        // 0 is View.VISIBLE.
        this.decorToolbar.toolbar.setVisibility(0);
    }

    /**
     * On the first call it installs a presenter callback and a click listener on the toolbar and,
     * if it already has one, on its ActionMenuView; every call returns the toolbar's menu.
     */
    public final Menu ensureMenu() {
        ToolbarWidget toolbarWidget = this.decorToolbar;
        if (!this.menuInitialized) {
            MenuPresenterCallback menuPresenterCallback = new MenuPresenterCallback(this);
            MenuClickListener menuClickListener = new MenuClickListener(this);
            Toolbar toolbar = toolbarWidget.toolbar;
            toolbar.S = menuPresenterCallback;
            toolbar.T = menuClickListener;
            ActionMenuView actionMenuView = toolbar.a;
            if (actionMenuView != null) {
                actionMenuView.z = menuPresenterCallback;
                actionMenuView.A = menuClickListener;
            }
            this.menuInitialized = true;
        }
        return toolbarWidget.toolbar.getMenu();
    }
}
