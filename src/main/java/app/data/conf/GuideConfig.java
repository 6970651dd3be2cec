package app.data.conf;

import core.store.api.StoreGetter;
import core.store.api.StoreSetter;
import core.store.api.StoreTable;

@StoreTable(lazy = true, name = "guide_conf")
public interface GuideConfig {

    @StoreGetter(name = "isMainShow")
    boolean isMainShow();

    @StoreGetter(name = "isVideoShow")
    boolean isVideoShow();

    @StoreSetter(name = "isVideoShow")
    void setVideoShow(boolean videoShow);

    @StoreSetter(name = "isMainShow")
    void setMainShow(boolean isMainShow);
}
