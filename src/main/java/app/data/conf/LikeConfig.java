package app.data.conf;

import core.store.api.StoreGetter;
import core.store.api.StoreSetter;
import core.store.api.StoreTable;

@StoreTable(lazy = true, name = "like_conf")
public interface LikeConfig {
    @StoreGetter(name = "isShowToast", defaultBoolean = false)
    boolean isShowToast();

    @StoreSetter(name = "isShowToast")
    void setShowToast(boolean isShowToast);
}
