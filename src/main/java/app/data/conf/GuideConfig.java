/*
 * Declares two boolean flags in the guide_conf store table, marked lazy, each with a getter and
 * setter sharing one key string.
 */
package app.data.conf;

import store.annotation.StoreGetter;
import store.annotation.StoreSetter;
import store.annotation.StoreTable;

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
