/*
 * Menu setup with a list of integers and a default menu, mapped from the JSON keys "menuList" and
 * "defaultMenu" and persisted under the same keys in "default_menu_conf".
 */
package app.config;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

import store.annotation.StoreGetter;
import store.annotation.StoreSetter;
import store.annotation.StoreTable;

@StoreTable(name = "default_menu_conf", lazy = true)
public class DefaultMenuConfig {
    /**
     * Null when the JSON omits the key.
     */
    @SerializedName("menuList")
    public ArrayList<Integer> menuList;

    @SerializedName("defaultMenu")
    public int defaultMenu;

    /**
     * Declares a default of 1 for the stored key.
     */
    @StoreGetter(name = "defaultMenu", defaultInt = 1)
    public int getDefaultMenu() {
        return defaultMenu;
    }

    @StoreGetter(name = "menuList")
    public ArrayList<Integer> getMenuList() {
        return menuList;
    }

    @StoreSetter(name = "defaultMenu")
    public void setDefaultMenu(int defaultMenu) {
        this.defaultMenu = defaultMenu;
    }

    @StoreSetter(name = "menuList")
    public void setMenuList(ArrayList<Integer> menuList) {
        this.menuList = menuList;
    }

}
