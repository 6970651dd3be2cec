// Stand-in for the YL player library (an ijkplayer fork)'s YlMediaMeta: the stream details the native player reports.
package tv.draralio.media.player;

public class YlMediaMeta {

    /** One stream of the media; the app reads the video size. */
    public static class IjkStreamMeta {
        public int mWidth;
        public int mHeight;
    }
}
