/*
 * Gson-mapped model of one ad reply: a top-level status code and request id, plus at most one ad
 * object. The ad object carries creative text, click targets, a price, per-event tracking URL
 * lists, and optional download, video and image sections. TrDataProcessor reads code and ad from
 * it. Boxed Integer fields stay null when their key is absent, while primitive int fields fall
 * back to 0, so the boxed ones must be checked before unboxing.
 */
package app.ad.tr.model;

import com.google.gson.annotations.SerializedName;

import app.ads.core.BaseAdData;

import java.util.List;

public class TrApiResponse extends BaseAdData {
    /**
     * Status code of the reply. TrDataProcessor unboxes it directly and treats 0 as the value for
     * which hasMore is true, so a reply without this key fails there.
     */
    @SerializedName("code")
    public Integer code;

    /**
     * Id string taken from the request_id key.
     */
    @SerializedName("request_id")
    public String requestId;

    /**
     * A single ad object rather than a list. TrDataProcessor wraps it into a one-element list, or
     * returns null when it is missing.
     */
    @SerializedName("ad")
    public Ad ad;

    /**
     * Creative payload of one ad. Any object or list field whose key is absent stays null.
     */
    public static class Ad {
        @SerializedName("interaction_type")
        public Integer interactionType; // 互动样式

        @SerializedName("title")
        public String title; // 创意标题

        @SerializedName("desc")
        public String desc; // 创意描述

        @SerializedName("icon")
        public String icon; // 创意icon

        @SerializedName("target_url")
        public String targetUrl; // 点击目标链接

        @SerializedName("deeplink")
        public String deeplink; // 点击目标deeplink链接

        /**
         * Raw URL string from the notice_url key, stored as text like the other URLs.
         */
        @SerializedName("notice_url")
        public String noticeUrl;

        /**
         * Boxed, so an absent price reads as null rather than 0.
         */
        @SerializedName("price")
        public Integer price; // 竞价价格

        /**
         * Each tracking field is a list so that one event can carry several URLs. An absent key
         * leaves the list null, not empty.
         */
        @SerializedName("imp_track_url")
        public List<String> impTrackUrl; // 展示监测

        @SerializedName("click_track_url")
        public List<String> clickTrackUrl; // 点击监测

        @SerializedName("deeplink_track_url")
        public List<String> deeplinkTrackUrl; // deeplink成功

        @SerializedName("start_download_track_url")
        public List<String> startDownloadTrackUrl; // 开始下载

        @SerializedName("finish_download_track_url")
        public List<String> finishDownloadTrackUrl; // 下载完成

        @SerializedName("start_install_track_url")
        public List<String> startInstallTrackUrl; // 开始安装

        @SerializedName("finish_install_track_url")
        public List<String> finishInstallTrackUrl; // 安装完成

        @SerializedName("install_active_track_url")
        public List<String> installActiveTrackUrl; // 安装激活

        /**
         * Null when the reply carries no download object.
         */
        @SerializedName("download")
        public DownloadInfo download;

        @SerializedName("video")
        public VideoInfo video;

        @SerializedName("img")
        public ImageInfo img;

        /**
         * Three plain strings describing the app; the version is kept as text and is not parsed.
         */
        public static class DownloadInfo {
            @SerializedName("name")
            public String name; // app名称

            @SerializedName("bundle")
            public String bundle; // 包名

            @SerializedName("version")
            public String version; // 版本号
        }

        /**
         * Video creative: media and cover URLs, end-frame image and landing page, playback
         * trackers and pixel size.
         */
        public static class VideoInfo {
            @SerializedName("video_url")
            public String videoUrl; // 视频地址

            @SerializedName("cover_url")
            public String coverUrl; // 视频预览封面

            @SerializedName("end_image")
            public String endImage; // 尾帧图片

            @SerializedName("end_landing_url")
            public String endLandingUrl; // 尾帧点击落地页

            /**
             * Null when the reply has no video_tracker object.
             */
            @SerializedName("video_tracker")
            public VideoTracker videoTracker;

            /**
             * Primitive, so a missing width reads as 0, and a width-to-height ratio computed from
             * it is then meaningless.
             */
            @SerializedName("width")
            public int width; // 视频宽度

            @SerializedName("height")
            public int height; // 视频高度

            /**
             * Tracking URL lists for each playback event, plus progress trackers tied to time
             * offsets.
             */
            public static class VideoTracker {
                @SerializedName("start_play_track_url")
                public List<String> startPlayTrackUrl; // 开始播放监测

                @SerializedName("pause_play_track_url")
                public List<String> pausePlayTrackUrl; // 暂停播放监测

                @SerializedName("resume_play_track_url")
                public List<String> resumePlayTrackUrl; // 恢复播放监测

                @SerializedName("end_play_track_url")
                public List<String> endPlayTrackUrl; // 播放结束监测

                @SerializedName("close_play_track_url")
                public List<String> closePlayTrackUrl; // 播放中关闭监测

                @SerializedName("mute_track_url")
                public List<String> muteTrackUrl; // 静音监测

                @SerializedName("unmute_track_url")
                public List<String> unmuteTrackUrl; // 取消静音监测

                @SerializedName("skip_track_url")
                public List<String> skipTrackUrl; // 跳过监测

                /**
                 * A list of offset entries rather than URLs; for example, an entry with millisec
                 * 5000 lists the URLs for the five-second mark.
                 */
                @SerializedName("progress_track_url")
                public List<ProgressTrack> progressTrackUrl; // 进度监测 millisec:毫秒

                public static class ProgressTrack {
                    @SerializedName("millisec")
                    public int millisec; // 进度监测毫秒

                    /**
                     * All URLs for one offset; this is null if the entry has no url key.
                     */
                    @SerializedName("url")
                    public List<String> url;
                }
            }
        }

        /**
         * A single image with its pixel size; a missing width or height reads as 0.
         */
        public static class ImageInfo {
            @SerializedName("img_url")
            public String imgUrl; // 图片地址

            @SerializedName("width")
            public int width; // 图片宽度

            @SerializedName("height")
            public int height; // 图片高度
        }
    }
}
