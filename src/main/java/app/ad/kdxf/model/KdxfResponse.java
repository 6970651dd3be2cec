/*
 * Gson data model for the JSON response body that KdxfDataProcess reads. Each field maps to the
 * JSON key in its SerializedName annotation, so renaming a Java field leaves the mapping
 * unchanged, but changing an annotation value stops that key from being read. The top level
 * carries request and bid identifiers, a return code and message, and a list of Ad entries. Each
 * Ad holds creative text, media as Image and Video, app download details, a price and an AdMonitor
 * of tracking URLs. KdxfDataProcess reads only returnCode, info and the first element of ads.
 */
package app.ad.kdxf.model;

import com.google.gson.annotations.SerializedName;

import app.ads.core.BaseAdData;

import java.util.List;

/**
 * Extends BaseAdData, so Gson fills any fields declared there alongside these; every field here is
 * public and mutable and is set by reflection.
 */
public class KdxfResponse extends BaseAdData {

    // 请求ID
    @SerializedName(value = "id")
    public String requestId;

    /**
     * Read from the bid_id key as a string; stays null when the response omits it.
     */
    @SerializedName(value = "bid_id")
    public String bidId;

    //返回状态码
    @SerializedName(value = "rc")
    public int returnCode;

    //返回说明
    @SerializedName(value = "info")
    public String info;

    //广告列表
    @SerializedName(value = "ads")
    public List<Ad> ads;

    /**
     * One creative from the ads array. Numeric fields such as price, appSize, templateId and
     * actionType are primitives, so a missing key leaves them at 0, which cannot be told apart
     * from an explicit 0. Object and list fields stay null instead.
     */
    public static class Ad {

        //创意ID
        @SerializedName(value = "mp_id")
        public String mpId;

        /**
         * Read from template_id as an int, so a missing key yields 0.
         */
        @SerializedName(value = "template_id")
        public int templateId;

        //创意内容
        @SerializedName(value = "mp_path")
        public String mpPath;

        //视频创意信息
        @SerializedName(value = "video")
        public Video video;

        //图片信息
        @SerializedName(value = "img")
        public Image image;

        //出价
        @SerializedName(value = "price")
        public double price;

        //创意标题
        @SerializedName(value = "title")
        public String title;

        //创意描述
        @SerializedName(value = "desc")
        public String desc;

        //落地页
        @SerializedName(value = "landing")
        public String landingUrl;

        //应用名称
        @SerializedName(value = "app_name")
        public String appName;

        //APP版本
        @SerializedName(value = "app_ver")
        public String appVersion;

        //APP下载URL
        @SerializedName(value = "app_download_url")
        public String appDownloadUrl;

        //APP大小
        @SerializedName(value = "app_size")
        public double appSize;

        //APP包名
        @SerializedName(value = "package_name")
        public String packageName;

        //开发者名称
        @SerializedName(value = "developer_name")
        public String developerName;

        //隐私协议Url
        @SerializedName(value = "app_privacy_url")
        public String appPrivacyUrl;

        //权限信息
        @SerializedName(value = "app_permission")
        public String appPermission;

        //应用介绍
        @SerializedName(value = "app_intro_url")
        public String appIntroUrl;

        //深度跳转链接（deeplink）
        @SerializedName(value = "deeplink")
        public String deeplink;

        //监测上报地址
        @SerializedName(value = "monitor")
        public AdMonitor monitor;

        //点击交互行为
        @SerializedName(value = "action_type")
        public int actionType;

        //图标
        @SerializedName(value = "icon")
        public Image icon;

        /**
         * Read from ad_source_mark as a plain string; null when the response omits it.
         */
        @SerializedName(value = "ad_source_mark")
        public String adSourceMark;


        /**
         * Tracking endpoints grouped by event. Every list field stays null rather than empty when
         * its key is missing, so code that iterates a list must check for null first; winNoticeUrl
         * is the only single-string entry.
         */
        public static class AdMonitor {

            // 上滑
            @SerializedName(value = "up_scroll_urls")
            public List<String> upScrollUrls;

            // 下滑
            @SerializedName(value = "down_scroll_urls")
            public List<String> downScrollUrls;

            /**
             * Read from mp_urls as a list of strings; null when absent.
             */
            @SerializedName(value = "mp_urls")
            public List<String> mpUrls;

            //展示上报URL 字符串数组
            @SerializedName(value = "impress_urls")
            public List<String> impressUrls;

            //点击上报URL 字符串数组
            @SerializedName(value = "click_urls")
            public List<String> clickUrls;


            //竞价成功上报
            @SerializedName(value = "win_notice_url")
            public String winNoticeUrl;

            //开始下载上报URL 字符串数组
            @SerializedName(value = "download_start_urls")
            public List<String> downloadStartUrls;

            //下载完成上报URL 字符串数组
            @SerializedName(value = "download_complete_urls")
            public List<String> downloadCompleteUrls;

            //开始安装上报URL 字符串数组
            @SerializedName(value = "install_start_urls")
            public List<String> installStartUrls;

            //完成安装上报URL 字符串数组
            @SerializedName(value = "install_complete_urls")
            public List<String> installCompleteUrls;

            //安装完成事件 字符串数组
            @SerializedName(value = "app_installed_urls")
            public List<String> appInstalledUrls;

            //应用卸载事件 字符串数组
            @SerializedName(value = "app_uninstalled_urls")
            public List<String> appUninstalledUrls;

            //应用启动成功事件 字符串数组
            @SerializedName(value = "app_invoke_success_urls")
            public List<String> appInvokeSuccessUrls;

            //应用启动失败事件 字符串数组
            @SerializedName(value = "app_invoke_failed_urls")
            public List<String> appInvokeFailedUrls;

            //视频开始播放事件 字符串数组
            @SerializedName(value = "start_urls")
            public List<String> startUrls;

            //视频播放至1/4时间事件 字符串数组
            @SerializedName(value = "first_quartile_urls")
            public List<String> firstQuartileUrls;

            //视频播放至一半时间 字符串数组
            @SerializedName(value = "mid_point_urls")
            public List<String> midPointUrls;

            //视频播放至3/4时间事件 字符串数组
            @SerializedName(value = "third_quartile_urls")
            public List<String> thirdQuartileUrls;

            //视频播放完成事件 字符串数组
            @SerializedName(value = "complete_urls")
            public List<String> completeUrls;

            //视频暂停事件 字符串数组
            @SerializedName(value = "pause_urls")
            public List<String> pauseUrls;

            //视频恢复事件 字符串数组
            @SerializedName(value = "resume_urls")
            public List<String> resumeUrls;

            //跳过视频事件 字符串数组
            @SerializedName(value = "skip_urls")
            public List<String> skipUrls;

            //开启静音播放事件 字符串数组
            @SerializedName(value = "mute_urls")
            public List<String> muteUrls;

            //关闭静音播放事件 字符串数组
            @SerializedName(value = "unmute_urls")
            public List<String> unmuteUrls;

            //重新播放事件 字符串数组
            @SerializedName(value = "replay_urls")
            public List<String> replayUrls;

            //关闭视频事件 字符串数组
            @SerializedName(value = "close_linear_urls")
            public List<String> closeLinearUrls;

            //全屏 字符串数组
            @SerializedName(value = "fullscreen_urls")
            public List<String> fullscreenUrls;

            //退出全屏 字符串数组
            @SerializedName(value = "exit_fullscreen_urls")
            public List<String> exitFullscreenUrls;
        }


        /**
         * Shared by the img and icon fields of Ad; width and height are ints that default to 0
         * when the response leaves them out.
         */
        public static class Image {
            //地址
            @SerializedName(value = "url")
            public String url;

            //宽
            @SerializedName(value = "width")
            public int width;

            //高
            @SerializedName(value = "height")
            public int height;

            //mime
            @SerializedName(value = "mime")
            public String mime;
        }


        /**
         * Video creative metadata. Duration, width, height, bitrate and format are ints, so each
         * defaults to 0 when absent; format is numeric, while mime is a string.
         */
        public static class Video {

            // 视频url
            @SerializedName(value = "url")
            public String url;

            //视频时长
            @SerializedName(value = "duration")
            public int duration;

            //视频宽
            @SerializedName(value = "width")
            public int width;

            //视频高
            @SerializedName(value = "height")
            public int height;

            //视频bitrate
            @SerializedName(value = "bitrate")
            public int bitrate;

            //视频类型
            @SerializedName(value = "format")
            public int format;

            //视频mime
            @SerializedName(value = "mime")
            public String mime;
        }
    }

}
