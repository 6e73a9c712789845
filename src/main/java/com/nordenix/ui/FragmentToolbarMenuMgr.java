/*
 * Keeps a list of titled toolbar menu entries with one click handler per title, and rebuilds the
 * toolbar's menu from that list whenever it changes. Entries are keyed by title: adding a title
 * that is already present is ignored, and removal looks the entry up by title. One dispatch
 * listener is installed on the toolbar, and it maps a clicked item's title back to the registered
 * handler. refreshMenu clears the menu, inflates a layout with four fixed slots and fills them
 * from the list, and it adds plain text items once there are more than four entries.
 */
package com.nordenix.ui;

import android.support.v7.widget.ActionMenuView;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;

import com.nordenix.framework.R;

import java.util.ArrayList;
import java.util.HashMap;

public class FragmentToolbarMenuMgr {
    private HashMap<String, Toolbar.OnMenuItemClickListener> onMenuItemClickListenerHashMap = new HashMap<>();
    private Toolbar.OnMenuItemClickListener onMenuItemClickListener = new Toolbar.OnMenuItemClickListener() {
        @Override
        public boolean onMenuItemClick(MenuItem item) {
            // Dispatch goes by title text, so the fixed slots and the added text items are routed
            // the same way. A title with no handler is ignored, and the handler's return value is
            // dropped in favour of false.
            if (onMenuItemClickListenerHashMap.containsKey(String.valueOf(item.getTitle()))) {
                onMenuItemClickListenerHashMap.get(String.valueOf(item.getTitle())).onMenuItemClick(item);
            }
            return false;
        }
    };
    private Toolbar toolbar;
    private ArrayList<MenuData> menuDatas = new ArrayList<>();
    private Menu menu = null;

    public FragmentToolbarMenuMgr(Toolbar toolbar) {
        this.toolbar = toolbar;
        actionMenuView = (ActionMenuView) toolbar.findViewById(R.id.action_menu_view);
    }

    public ActionMenuView actionMenuView;

    public void addMenu(String title, Toolbar.OnMenuItemClickListener onMenuItemClickListener) {
        addMenu(0, title, onMenuItemClickListener);
    }

    public void addMenu(int iconResId, String title, Toolbar.OnMenuItemClickListener onMenuItemClickListener) {
        for (MenuData menuData : menuDatas) {
            // The first handler registered for a title wins; a repeated add returns before the map
            // or the menu changes.
            if (menuData.title.equals(title)) return;
        }
        onMenuItemClickListenerHashMap.put(title, onMenuItemClickListener);
        menuDatas.add(new MenuData(iconResId, title));
        toolbar.setOnMenuItemClickListener(this.onMenuItemClickListener);
        refreshMenu();
    }

    private void refreshMenu() {
        // The menu is cleared before inflating because inflateMenu adds to the existing menu and
        // would otherwise duplicate the four slots.
        if (toolbar.getMenu() != null)
            toolbar.getMenu().clear();
        toolbar.inflateMenu(R.menu.toolbar_menu);
        menu = toolbar.getMenu();
        ArrayList<MenuItem> menuItemViews = new ArrayList<>();
        menuItemViews.add(menu.findItem(R.id.button_1));
        menuItemViews.add(menu.findItem(R.id.button_2));
        menuItemViews.add(menu.findItem(R.id.button_3));
        menuItemViews.add(menu.findItem(R.id.button_4));

        // With more than four entries, the first two use icon slots, slots three and four are
        // hidden, and the third entry onward are added as text items.
        if (menuDatas.size() > menuItemViews.size()) {
            // Example with five entries: entries 0 and 1 go into slots one and two with icon and
            // title, entries 2 and 3 hide slots three and four and are added as text items, and
            // entry 4 is also added as a text item, giving two icon slots and three text items.
            for (int i = 0; i < menuDatas.size(); i++) {
                MenuData menuData = menuDatas.get(i);
                if (i < 2) {
                    MenuItem menuItem = menuItemViews.get(i);
                    menuItem.setIcon(menuData.iconResId);
                    menuItem.setTitle(menuData.title);
                } else if (i < menuItemViews.size()) {
                    MenuItem menuItem = menuItemViews.get(i);
                    menuItem.setVisible(false);
                    menu.add(menuData.title);
                } else {
                    menu.add(menuData.title);
                }
            }

        } else {
            // Example with two entries: slots one and two are filled and slots three and four are
            // hidden; with no entries all four slots are hidden.
            for (int i = 0; i < menuItemViews.size(); i++) {
                MenuData menuData = null;
                if (i < menuDatas.size()) {
                    menuData = menuDatas.get(i);
                }
                MenuItem menuItem = menuItemViews.get(i);
                if (menuData != null) {
                    menuItem.setIcon(menuData.iconResId);
                    menuItem.setTitle(menuData.title);
                } else {
                    menuItem.setVisible(false);
                }
            }
        }
    }

    public void removeMenu(String title) {
        for (MenuData menuData : menuDatas) {
            if (menuData.title.equals(title)) {
                onMenuItemClickListenerHashMap.remove(title);
                // The loop breaks right after the removal, so the list is not iterated further
                // after being changed.
                menuDatas.remove(menuData);
                break;
            }
        }
        refreshMenu();
    }

    public void clear() {
        menuDatas.clear();
        // After the list is emptied, refreshMenu hides all four slots.
        refreshMenu();
    }

    private class MenuData {
        int iconResId;
        String title;

        MenuData(int iconResId, String title) {
            this.iconResId = iconResId;
            this.title = title;
        }
    }
}
