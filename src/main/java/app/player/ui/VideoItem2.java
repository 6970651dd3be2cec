/*
 * Describes a playable video item: its URL, cover resource ID, title, producer, player style,
 * cache flag, video ID and tags. It also carries generic custom string, int and boolean slots with
 * setters, and a copyData method that takes another VideoItem2.
 */
package app.player.ui;

import androidx.annotation.IdRes;

import com.zenvorio.player.ylplayer.PlayerStyle;

public interface VideoItem2 {
    String getUrl();

    /**
     * Marked as an Android ID resource, so lint checks that callers pass an ID value.
     */
    @IdRes
    int getCoverID();

    void setCoverID(int resId);

    String getTitle();

    String getProducer();

    void setProducer(String producer);

    PlayerStyle getStyle();

    void setPlayerStyle(PlayerStyle style);

    boolean cacheEnable();

    String getVideoID();

    String getTags();

    void setTags(String tags);

    void setCustomize1(String data);

    String getCustomize1();

    void setCustomize2(String data);

    String getCustomize2();

    void setCustomize3(String data);

    String getCustomize3();

    int getCusInt1();

    void setCusInt1(int i);

    int getCusInt2();

    void setCusInt2(int i);

    int getCusInt3();

    void setCusInt3(int i);

    int getCusInt4();

    void setCusInt4(int i);

    boolean getCusBool1();

    void setCusBool1(boolean b);

    boolean getCusBool2();

    void setCusBool2(boolean b);

    boolean getCusBool3();

    void setCusBool3(boolean b);

    void copyData(VideoItem2 oldItem);
}
