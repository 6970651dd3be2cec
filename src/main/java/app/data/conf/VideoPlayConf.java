/*
 * Stores one mute flag under the key isMute in the lazy table video_play_conf. Until it is set,
 * isMute reads as false, its declared default.
 */
package app.data.conf;

import store.annotation.StoreGetter;
import store.annotation.StoreSetter;
import store.annotation.StoreTable;

@StoreTable(name = "video_play_conf", lazy = true)
public interface VideoPlayConf {

    /**
     * 设置静音状态，false代表非静音状态, true代表静音状态
     */
    @StoreSetter(name = "isMute")
    void setMute(boolean isMute);

    @StoreGetter(name = "isMute", defaultBoolean = false)
    boolean isMute();
}
