/*
 * Builds token context menus in two steps. getTokenContextMenu chooses id and title resource
 * pairs, as MenuItemInfo values, from the token's state. addMenuInfo then adds them to an Android
 * Menu in list order and returns the MenuItems it created. AuthyToken and AuthenticatorToken get
 * different menus.
 */
package com.zendetra.authy.util;

import android.view.Menu;
import android.view.MenuItem;

import com.zendetra.authy.R;
import com.zendetra.authy.models.AuthenticatorToken;
import com.zendetra.authy.models.data.sync.AuthyToken;

import java.util.ArrayList;
import java.util.List;

public final class MenuHelper {

    public static List<MenuItemInfo> getTokenContextMenu(AuthyToken token) {
        List<MenuItemInfo> menuItems = new ArrayList<>();
        // A hidden AuthyToken offers show_token with the "restore" title, and a visible one offers
        // hide_token, so this list always holds one item.
        if (token.isHidden()) {
            menuItems.add(new MenuItemInfo(R.id.show_token, R.string.restore));
        } else {
            menuItems.add(new MenuItemInfo(R.id.hide_token, R.string.hide));
        }
        return menuItems;
    }

    public static List<MenuItemInfo> getTokenContextMenu(AuthenticatorToken token) {
        List<MenuItemInfo> menuItems = new ArrayList<>();
        // Edit always comes first. The second item switches between restore and remove depending
        // on whether the token is marked for deletion, so the list always holds two items.
        menuItems.add(new MenuItemInfo(R.id.edit, R.string.edit));
        if (token.isMarkedForDeletion()) {
            menuItems.add(new MenuItemInfo(R.id.restore, R.string.restore));
        } else {
            menuItems.add(new MenuItemInfo(R.id.remove, R.string.remove));
        }
        return menuItems;
    }

    public static List<MenuItem> addMenuInfo(Menu menu, AuthenticatorToken token) {
        return addMenuInfo(menu, getTokenContextMenu(token));
    }

    public static List<MenuItem> addMenuInfo(Menu menu, AuthyToken token) {
        return addMenuInfo(menu, getTokenContextMenu(token));
    }

    public static List<MenuItem> addMenuInfo(Menu menu, List<MenuItemInfo> menuItemInfos) {
        List<MenuItem> menuItems = new ArrayList<>();
        for (MenuItemInfo info : menuItemInfos) {
            // Every item uses group 0 and order 0, so the menu keeps insertion order, and the
            // returned list matches menuItemInfos index for index.
            MenuItem menuItem = menu.add(0, info.getIdRes(), 0, info.getStringRes());
            menuItems.add(menuItem);
        }
        return menuItems;
    }

    /**
     * Pairs a menu item id resource with its title string resource. Both are set only by the
     * constructor, since there are no setters.
     */
    public static class MenuItemInfo {
        private int idRes;
        private int stringRes;

        public MenuItemInfo(int idRes, int stringRes) {
            this.idRes = idRes;
            this.stringRes = stringRes;
        }

        public int getIdRes() {
            return idRes;
        }

        public int getStringRes() {
            return stringRes;
        }
    }
}
