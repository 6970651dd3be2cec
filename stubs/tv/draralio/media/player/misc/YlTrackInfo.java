// Stand-in for the YL player library (an ijkplayer fork)'s YlTrackInfo: one track of the media, its stream details kept in mStreamMeta, the
// private field the app reads by reflection.
package tv.draralio.media.player.misc;

import tv.draralio.media.player.YlMediaMeta;

public class YlTrackInfo {
    private final int mTrackType;
    private final YlMediaMeta.IjkStreamMeta mStreamMeta;

    public YlTrackInfo(int trackType, YlMediaMeta.IjkStreamMeta streamMeta) {
        mTrackType = trackType;
        mStreamMeta = streamMeta;
    }

    public int getTrackType() {
        return mTrackType;
    }
}
