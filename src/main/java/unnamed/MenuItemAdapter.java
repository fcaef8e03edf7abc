/*
 * List adapter over a MenuBuilder's items: all items when showSubmenu is set, and only the
 * non-action items otherwise. The expanded item's row is left out. checkedPosition holds the index
 * of that hidden row, and getCount and getItem both read it, so it must be refreshed whenever the
 * menu changes, as notifyDataSetChanged does.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import androidx.appcompat.view.menu.ListMenuItemView;

import java.util.ArrayList;

public final class MenuItemAdapter extends BaseAdapter {
    /**
     * -1 means no row is hidden.
     */
    public int checkedPosition = -1;
    public boolean forceShowIcon;
    public final LayoutInflater inflater;
    public final int itemLayoutRes;
    public final MenuBuilder menuBuilder;
    public final boolean showSubmenu;

    public MenuItemAdapter(MenuBuilder menuBuilder, LayoutInflater layoutInflater, boolean showSubmenu, int itemLayoutRes) {
        this.showSubmenu = showSubmenu;
        this.inflater = layoutInflater;
        this.menuBuilder = menuBuilder;
        this.itemLayoutRes = itemLayoutRes;
        updateCheckedPosition();
    }

    /**
     * Finds the expanded item's index in the list the adapter shows, and that row is then hidden from the
     * adapter. It stays -1 when nothing is expanded or the item is absent.
     */
    public final void updateCheckedPosition() {
        MenuBuilder menuBuilder = this.menuBuilder;
        MenuItemImpl menuItemImpl = menuBuilder.expandedItem;
        if (menuItemImpl != null) {
            menuBuilder.flagActionItems();
            ArrayList arrayList = this.showSubmenu ? menuBuilder.items : menuBuilder.getNonActionItems();
            int size = arrayList.size();
            for (int i = 0; i < size; i++) {
                if (((MenuItemImpl) arrayList.get(i)) == menuItemImpl) {
                    this.checkedPosition = i;
                    return;
                }
            }
        }
        this.checkedPosition = -1;
    }

    /**
     * One row fewer is reported while an item is hidden. Five items with the expanded one at index
     * 2 give a count of 4.
     */
    @Override
    public final int getCount() {
        ArrayList nonActionItems;
        if (this.showSubmenu) {
            this.menuBuilder.flagActionItems();
            nonActionItems = this.menuBuilder.items;
        } else {
            nonActionItems = this.menuBuilder.getNonActionItems();
        }
        return this.checkedPosition < 0 ? nonActionItems.size() : nonActionItems.size() - 1;
    }

    @Override
    public final long getItemId(int position) {
        return position;
    }

    @Override
    public final View getView(int position, View view, ViewGroup viewGroup) {
        if (view == null) {
            view = this.inflater.inflate(this.itemLayoutRes, viewGroup, false);
        }
        int groupId = getItem(position).groupId;
        int previousPosition = position - 1;
        // The first row compares against its own group, so it never gets a divider. Later rows get
        // one when menuBuilder.m() is true and their group differs from that of the previous
        // visible row.
        int previousGroupId = previousPosition >= 0 ? getItem(previousPosition).groupId : groupId;
        ListMenuItemView listMenuItemView = (ListMenuItemView) view;
        listMenuItemView.setGroupDividerEnabled(this.menuBuilder.m() && groupId != previousGroupId);
        MenuItemView menuItemView = (MenuItemView) view;
        if (this.forceShowIcon) {
            listMenuItemView.setForceShowIcon(true);
        }
        menuItemView.initialize(getItem(position));
        return view;
    }

    @Override
    public final void notifyDataSetChanged() {
        // Recomputing the hidden index first keeps it in step with the item list that the
        // following refresh reads.
        updateCheckedPosition();
        super.notifyDataSetChanged();
    }

    @Override
    public final MenuItemImpl getItem(int position) {
        ArrayList nonActionItems;
        if (this.showSubmenu) {
            this.menuBuilder.flagActionItems();
            nonActionItems = this.menuBuilder.items;
        } else {
            nonActionItems = this.menuBuilder.getNonActionItems();
        }
        int hidden = this.checkedPosition;
        // Positions at or after the hidden index shift up by one to skip it. With index 2 hidden,
        // position 2 returns item 3, while position 1 returns item 1.
        if (hidden >= 0 && position >= hidden) {
            position++;
        }
        return (MenuItemImpl) nonActionItems.get(position);
    }
}
