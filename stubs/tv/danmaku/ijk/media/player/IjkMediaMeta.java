// Stand-in for the ijkplayer library's IjkMediaMeta: the stream details the native player reports.
package tv.danmaku.ijk.media.player;

public class IjkMediaMeta {

    /** One stream of the media; the app reads the video size. */
    public static class IjkStreamMeta {
        public int mWidth;
        public int mHeight;
    }
}
