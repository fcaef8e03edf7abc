/*
 * Presents a menu as a list, refreshes the list's adapter when the menu changes, and performs an
 * item's action when its row is clicked. Selecting a submenu with visible items builds and shows a
 * dialog with its own nested presenter and helper, then reports the submenu to the callback. The
 * list view's hierarchy state is saved into a bundle and restored from it under one shared key.
 * Close events go to the callback when one is set.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;

import androidx.appcompat.view.menu.ExpandedMenuView;

public final class ListMenuPresenter implements MenuPresenter, AdapterView.OnItemClickListener {
   public MenuAdapter adapter;
   public Selectable callback;
   public Context context;
   public LayoutInflater inflater;
   public MenuBuilder menu;
   public ExpandedMenuView menuView;

   public ListMenuPresenter(Context context) {
      this.context = context;
      this.inflater = LayoutInflater.from(context);
   }

   @Override
   public final void onCloseMenu(MenuBuilder closedMenu, boolean allMenusAreClosing) {
      Selectable callback = this.callback;
      if (callback != null) {
         callback.setSelected(closedMenu, allMenusAreClosing);
      }

   }

   @Override
   public final void updateMenuView(boolean cleared) {
      MenuAdapter adapter = this.adapter;
      if (adapter != null) {
         adapter.notifyDataSetChanged();
      }

   }

   @Override
   public final boolean onSubMenuSelected(SubMenuBuilder subMenu) {
      // A submenu with no visible items is not handled here: false is returned and no dialog is
      // shown.
      if (!subMenu.hasVisibleItems()) {
         return false;
      } else {
         MenuDialogHelper helper = new MenuDialogHelper();
         helper.menu = subMenu;
         DialogBuilder builder = new DialogBuilder(subMenu.context);
         // The nested presenter uses the dialog builder's context and reports to the helper, which
         // also receives clicks, key events and dismissal.
         ListMenuPresenter presenter = new ListMenuPresenter(builder.getContext());
         helper.presenter = presenter;
         presenter.callback = helper;
         subMenu.addMenuPresenter(presenter, subMenu.context);
         ListMenuPresenter helperPresenter = helper.presenter;
         // Reuses the nested presenter's adapter if it already has one; otherwise a new adapter
         // bound to it is created.
         if (helperPresenter.adapter == null) {
            helperPresenter.adapter = new MenuAdapter(helperPresenter);
         }

         MenuAdapter dialogAdapter = helperPresenter.adapter;
         DialogParams params = builder.params;
         params.adapter = dialogAdapter;
         params.onClickListener = helper;
         View headerView = subMenu.headerView;
         // A custom header view replaces both the icon and the title.
         if (headerView != null) {
            params.customTitleView = headerView;
         } else {
            params.icon = subMenu.headerIcon;
            builder.setTitle(subMenu.headerTitle);
         }

         params.onKeyListener = helper;
         (helper.dialog = builder.create()).setOnDismissListener(helper);
         // The window attributes are changed after create and before show, so they apply when the
         // dialog appears.
         WindowManager.LayoutParams attributes = helper.dialog.getWindow().getAttributes();
         attributes.type = 1003;
         attributes.flags |= 131072;
         helper.dialog.show();
         Selectable callback = this.callback;
         if (callback != null) {
            callback.isSelected(subMenu);
         }

         return true;
      }
   }

   @Override
   public final boolean flagActionItems() {
      return false;
   }

   @Override
   public final boolean collapseItemActionView(MenuItemImpl item) {
      return false;
   }

   @Override
   public final void onRestoreInstanceState(Parcelable state) {
      // Uses the same key as onSaveInstanceState. state must be a Bundle, and if the array is
      // missing the view is left unchanged.
      SparseArray savedStates = ((Bundle)state).getSparseParcelableArray("android:menu:list");
      if (savedStates != null) {
         this.menuView.restoreHierarchyState(savedStates);
      }

   }

   @Override
   public final int getId() {
      return 0;
   }

   @Override
   public final boolean expandItemActionView(MenuItemImpl item) {
      return false;
   }

   @Override
   public final void initForMenu(Context context, MenuBuilder menu) {
      // The context is replaced only when one is already held, and the inflater only when it is
      // missing. The menu is always taken and the adapter refreshed.
      if (this.context != null) {
         this.context = context;
         if (this.inflater == null) {
            this.inflater = LayoutInflater.from(context);
         }
      }

      this.menu = menu;
      MenuAdapter adapter = this.adapter;
      if (adapter != null) {
         adapter.notifyDataSetChanged();
      }

   }

   @Override
   public final Parcelable onSaveInstanceState() {
      // With no list view there is nothing to save, so null is returned.
      if (this.menuView == null) {
         return null;
      } else {
         Bundle state = new Bundle();
         SparseArray savedStates = new SparseArray();
         View view = this.menuView;
         if (view != null) {
            view.saveHierarchyState(savedStates);
         }

         state.putSparseParcelableArray("android:menu:list", savedStates);
         return state;
      }
   }

   @Override
   public final void onItemClick(AdapterView parent, View view, int position, long id) {
      // Finds the clicked row's item in the adapter by position and performs it on the menu with
      // flags 0.
      this.menu.performItemAction(this.adapter.getItem(position), this, 0);
   }

   @Override
   public final void setCallback(Selectable callback) {
      throw null;
   }
}
