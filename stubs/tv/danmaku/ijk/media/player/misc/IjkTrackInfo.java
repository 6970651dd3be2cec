// Stand-in for the ijkplayer library's IjkTrackInfo: one track of the media, its stream details kept in mStreamMeta, the
// private field the app reads by reflection.
package tv.danmaku.ijk.media.player.misc;

import tv.danmaku.ijk.media.player.IjkMediaMeta;

public class IjkTrackInfo {
    private final int mTrackType;
    private final IjkMediaMeta.IjkStreamMeta mStreamMeta;

    public IjkTrackInfo(int trackType, IjkMediaMeta.IjkStreamMeta streamMeta) {
        mTrackType = trackType;
        mStreamMeta = streamMeta;
    }

    public int getTrackType() {
        return mTrackType;
    }
}
