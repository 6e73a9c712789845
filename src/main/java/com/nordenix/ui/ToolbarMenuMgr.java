/*
 * Keeps an ordered list of toolbar entries (a title plus an optional icon resource) and maps it
 * onto the options menu each time the hosting activity rebuilds that menu. Callers register
 * entries with addMenu and toggle visibility with hideMenu and showMenu. The activity must forward
 * its onCreateOptionsMenu to this class's method, which inflates a fixed four-slot layout and
 * fills it from the list. hideMenu, showMenu and clear request that rebuild through
 * invalidateOptionsMenu, and the context must be an AppCompatActivity for those casts.
 */
package com.nordenix.ui;

import android.content.Context;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.ActionMenuView;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;

import com.nordenix.framework.R;

import java.util.ArrayList;

/**
 * Toolbar按钮管理器
 */
public class ToolbarMenuMgr {

    private Context context;
    private Toolbar toolbar;
    /**
     * Entries kept in insertion order, with titles kept unique by the addMenu checks; an entry's
     * index decides which slot it lands in during onCreateOptionsMenu.
     */
    private ArrayList<MenuData> menuDatas = new ArrayList<>();
    private Menu menu = null;
    /**
     * Read on every menu rebuild; when false, onCreateOptionsMenu skips inflation and returns
     * false.
     */
    private boolean isShow = true;
    private ActionMenuView actionMenuView;

    public ToolbarMenuMgr(Context context, Toolbar toolbar) {
        this.context = context;
        this.toolbar = toolbar;
        // Null when the toolbar has no child with this id; addMenu(String, ...) then falls back to
        // the toolbar's own click listener.
        this.actionMenuView = (ActionMenuView) toolbar.findViewById(R.id.action_menu_view);

    }

    public void removeMenu(String title, Toolbar.OnMenuItemClickListener onMenuItemClickListener) {
        for (int i = 0; i < menuDatas.size(); i++) {
            // Removes only the first match, which is the only one because addMenu rejects
            // duplicate titles; the menu shows the change on its next rebuild.
            if (menuDatas.get(i).title.equals(title)) {
                menuDatas.remove(i);
                break;
            }
        }
    }    public void addMenu(int resId, String title, Toolbar.OnMenuItemClickListener onMenuItemClickListener) {
        // A title that is already present makes the whole call a no-op, including the listener
        // registration below.
        for (int i = 0; i < menuDatas.size(); i++) {
            if (menuDatas.get(i).title.equals(title)) {
                return;
            }
        }
        menuDatas.add(new MenuData(resId, title));
        // The toolbar holds a single listener, so each call replaces the one from earlier calls,
        // and that listener serves every entry.
        toolbar.setOnMenuItemClickListener(onMenuItemClickListener);
    }
    public void clear() {
        menuDatas.clear();
        // Clearing also resets the hidden state to shown and forces a rebuild, which with an empty
        // list hides all four fixed slots.
        showMenu();
    }

    public void addMenu(String title, Toolbar.OnMenuItemClickListener onMenuItemClickListener) {
        for (int i = 0; i < menuDatas.size(); i++) {
            if (menuDatas.get(i).title.equals(title)) {
                return;
            }
        }
        // Icon id 0 marks an entry added without an icon.
        menuDatas.add(new MenuData(0, title));
        if (actionMenuView == null) {
            toolbar.setOnMenuItemClickListener(onMenuItemClickListener);
        } else {
            // Wraps the toolbar-style listener so that ActionMenuView clicks reach it; with a null
            // listener every click returns false, meaning not handled.
            actionMenuView.setOnMenuItemClickListener(new ActionMenuView.OnMenuItemClickListener() {
                @Override
                public boolean onMenuItemClick(MenuItem item) {
                    boolean result = false;
                    if (onMenuItemClickListener != null) {
                        result = onMenuItemClickListener.onMenuItemClick(item);
                    }
                    return result;
                }
            });
        }
    }

    public void hideMenu() {
        if (context != null) {
            // The flag is set before invalidateOptionsMenu so that the rebuild it triggers reads
            // the new value.
            this.isShow = false;
            ((AppCompatActivity) context).invalidateOptionsMenu();
        }
    }

    public void showMenu() {
        if (context != null) {
            this.isShow = true;
            ((AppCompatActivity) context).invalidateOptionsMenu();
        }
    }

    public void getAllMenu(){
        actionMenuView.getMenu().size();
    }

    public boolean onCreateOptionsMenu(Menu menu) {
        boolean ret = true;
        this.menu = menu;
        //隐藏
        if (isShow == false) {
            ret = false;
        } else if (context == null) {
            ret = false;
        } else {
            ((AppCompatActivity) context).getMenuInflater().inflate(R.menu.toolbar_menu, menu);
            // Collects the four fixed slots from the inflated layout; the order of these calls
            // defines slot indexes 0 to 3.
            ArrayList<MenuItem> menuItemViews = new ArrayList<>();
            menuItemViews.add(menu.findItem(R.id.button_1));
            menuItemViews.add(menu.findItem(R.id.button_2));
            menuItemViews.add(menu.findItem(R.id.button_3));
            menuItemViews.add(menu.findItem(R.id.button_4));

            // With more than four entries, entries 0 and 1 fill the first two slots with icon and
            // title, slots 2 and 3 are hidden, and entries from index 2 on are appended as plain
            // text items. For example, with 6 entries, slots 0 and 1 show entries 0 and 1, and
            // entries 2 to 5 become four added items.
            if (menuDatas.size() > menuItemViews.size()) {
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
                // With four or fewer entries, slot i shows entry i and any slot without an entry
                // is hidden; with 2 entries, slots 0 and 1 are filled and slots 2 and 3 are
                // hidden.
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
        // True only when the menu was inflated; false when the menu is hidden or there is no
        // context.
        return ret;
    }


    /**
     * Holder for one entry; as a non-static inner class, each instance keeps a reference to its
     * manager.
     */
    class MenuData {
        public int iconResId;
        public String title;

        public MenuData(int iconResId, String title) {
            this.iconResId = iconResId;
            this.title = title;
        }
    }


}
