/*
 * Declares one boolean flag, isShowToast, in the like_conf store table, with a declared default of
 * false.
 */
package app.data.conf;

import store.annotation.StoreGetter;
import store.annotation.StoreSetter;
import store.annotation.StoreTable;

@StoreTable(lazy = true, name = "like_conf")
public interface LikeConfig {
    @StoreGetter(name = "isShowToast", defaultBoolean = false)
    boolean isShowToast();

    @StoreSetter(name = "isShowToast")
    void setShowToast(boolean isShowToast);
}
