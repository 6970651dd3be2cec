/*
 * Holds the state of one native ad: the decoded ad object, its data bean, slot, pricing config,
 * request id and request headers. handleBehavior turns a click's behavior code into one call on
 * the BehaviorListener, which can open a landing page, open a deep link, pass a custom URL, or
 * start a download. Subclasses supply the URLs and format the tracking URLs. bindAdData should run
 * before headers or the slot are read, and setBehaviorListener before handleBehavior, which calls
 * the listener without a null check. createVideoPlayer forwards player events to the ad's
 * VideoController, and the request helpers send HTTP calls through HttpClient, printing exceptions
 * instead of rethrowing them.
 */
package app.ad.api;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.evveza.common.util.Util;

import app.sdk.AdSdk;
import app.ad.core.AdDownloader;
import app.ads.core.BaseAdData;
import app.ads.core.PricingConfig;
import app.ad.core.render.common.callback.VideoController;
import app.ad.loader.AdResponse;
import app.ads.core.http.HttpClient;
import app.ad.player.MiuInterstitialVideo;
import video.player.cover.PlayerListener;
import app.player.config.PlayerConfig;
import app.ad.sdk.base.slot.AdSlot;
import androidx.annotation.Nullable;
import app.sdk.device.DeviceInfo;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.FormBody;
import okhttp3.ResponseBody;

public abstract class BaseNativeAd<B extends BaseAdData, T> implements NativeAd2 {
    public final String tag = "ApiNativeAdObj";
    public String requestId;
    public B nativeAd;
    public T dataBean;
    public AdSlot adSlot;
    public PricingConfig bridgeSlot;

    public ClickInfo interactionListener;
    public BehaviorListener behaviorListener;

    /**
     * Starts empty and is replaced by the click id that queryDownloadInfo parses from the
     * download-info response.
     */
    public String clickId = "";
    /**
     * bindAdData rewrites this map, and getHeaders returns this same instance, so a caller who
     * edits it changes what later requests send.
     */
    public Map<String, String> headers = new HashMap<>();
    public int price;

    /**
     * Last seconds value from the player's onBufferUpdate; it stays 0 until a player made by
     * createVideoPlayer reports progress.
     */
    public long playedSeconds = 0;

    /**
     * Wall-clock milliseconds at construction time.
     */
    public long createdTime = System.currentTimeMillis();

    public BaseNativeAd() {
    }

    // 先请求下载信息，取得点击ID和真实下载地址后再开始下载
    private void queryDownloadInfo(String url) {
        // The GET carries the bound headers, so bindAdData must have run for them to include
        // user-agent.
        requestGet(url, getHeaders(), new HttpClient.HttpCallback() {
            @Override
            public void onSuccess(ResponseBody body) {
                try {
                    // The body is read as JSON with keys ret, data, clickid and dstlink. If data
                    // is missing, the method returns with no download and no landing-page
                    // fallback. An IOException from reading the body is only printed.
                    AdResponse.ResponseData data = Util.Gson.fromJson(body.string(), AdResponse.class).data;
                    if (data == null) {
                        return;
                    }
                    // clickId is stored before startDownload, so it is already set when the
                    // resolved dstLink download begins.
                    clickId = data.clickId;
                    behaviorListener.startDownload(data.dstLink, "", getAppInfo());
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int code, String message) {
            }
        });
    }

    @Override
    public void setInteractionListener(ClickInfo listener) {
        this.interactionListener = listener;
    }

    @Override
    public void setBehaviorListener(BehaviorListener listener) {
        this.behaviorListener = listener;
    }

    /**
     * Steps run in a fixed order, and the first one that acts returns. Behavior 15 with a landing
     * URL opens it. Behavior 14 with both an app URL and a package name opens the deep link. Next,
     * any deep-link URL the listener accepts is used. Behavior 13 with a download URL starts a
     * download. Anything else falls back to the landing page. For example, behavior 14 with an
     * empty package name reaches the deep-link check, then the landing page.
     */
    @Override
    public void handleBehavior(Activity activity, int behavior) {
        if (behavior == 15) {
            String landingUrl = getLandingPageUrl();
            if (!TextUtils.isEmpty(landingUrl)) {
                this.behaviorListener.openLandingPage(activity, landingUrl, getTitle());
                return;
            }
        }
        if (behavior == 14) {
            String appUrl = getAppUrl();
            String packageName = getPackageName();
            if (!TextUtils.isEmpty(appUrl) && !TextUtils.isEmpty(packageName)) {
                this.behaviorListener.openDeepLink(activity, appUrl, packageName);
                return;
            }
        }
        // Runs for every behavior not handled above. If handleCustomUrl returns false, control
        // continues to the download or landing-page step.
        String deepLinkUrl = getDeepLinkUrl();
        if (!TextUtils.isEmpty(deepLinkUrl) && this.behaviorListener.handleCustomUrl(activity, deepLinkUrl)) {
            return;
        }
        // 未能下载时回退到落地页
        boolean openLanding = true;
        // Only behavior 13 with a non-empty download URL skips the landing page.
        // needsResolveDownload chooses between fetching the real link first and downloading the
        // URL as given.
        if (behavior == 13) {
            String downloadUrl = getDownloadUrl();
            if (!TextUtils.isEmpty(downloadUrl)) {
                openLanding = false;
                if (needsResolveDownload()) {
                    queryDownloadInfo(downloadUrl);
                } else {
                    this.behaviorListener.startDownload(downloadUrl, "", getAppInfo());
                }
            }
        }
        if (openLanding) {
            String landingUrl = getLandingPageUrl();
            if (!TextUtils.isEmpty(landingUrl)) {
                // With the SDK enabled, the landing page opens titled with the ad title. Otherwise
                // openAdDetail gets the URL and an empty app name.
                if (isSdkEnabled()) {
                    this.behaviorListener.openLandingPage(activity, landingUrl, getTitle());
                } else {
                    this.behaviorListener.openAdDetail(activity, landingUrl, "");
                }
            }
        }
    }

    @Override
    public void setPrice(int price) {
        this.price = price;
    }

    @Override
    public int getPrice() {
        return price;
    }

    /**
     * Only the decoded ad object is cleared; the data bean, slot and listeners stay referenced.
     */
    @Override
    public void onDestroy() {
        this.nativeAd = null;
    }

    /**
     * Checked on each landing-page fallback, so a change in AdSdk.isEnabled applies from the next
     * click.
     */
    public boolean isSdkEnabled() {
        return AdSdk.isEnabled();
    }

    /**
     * Replaces the headers wholesale, so nothing from an earlier bind remains. The user-agent
     * entry is written last and overrides a key spelled exactly "user-agent" in reqHeaders.
     * reqHeaders must not be null, because HashMap.putAll rejects null.
     */
    public void bindAdData(B nativeAd, T bean, AdSlot slot, PricingConfig pricingConfig, String requestId, Map<String, String> reqHeaders) {
        this.nativeAd = nativeAd;
        this.dataBean = bean;
        this.adSlot = slot;
        this.bridgeSlot = pricingConfig;
        this.requestId = requestId;
        this.headers.clear();
        this.headers.putAll(reqHeaders);
        this.headers.put("user-agent", DeviceInfo.getUserAgent());
    }

    @Override
    public AdSlot getAdSlot() {
        return adSlot;
    }

    @Override
    public PricingConfig getBridgeSlot() {
        return bridgeSlot;
    }

    @Override
    public String getRequestId() {
        return requestId;
    }

    public Map<String, String> getHeaders() {
        return headers;
    }

    /**
     * Returns null for any material type other than 2, so callers must check the result. A null
     * adSlot gives slot type -1, and a null or empty button text becomes an empty string.
     * playerConfig must not be null.
     */
    @Override
    public MiuInterstitialVideo createVideoPlayer(Context context, PlayerConfig playerConfig) {
        if (getMaterialType() != 2) {
            return null;
        }

        String btnText = TextUtils.isEmpty(getBtnText()) ? "" : getBtnText();
        int slotType = adSlot != null? adSlot.slotType: -1;
        // The controller is fetched once and captured by the listener below, so a different value
        // later returned by getVideoController never reaches this player.
        VideoController ctrl = getVideoController();
        MiuInterstitialVideo addView = new MiuInterstitialVideo(context)
                .setSlotType(slotType)
                .setButtonText(btnText)
                .setLoadingStyle(playerConfig.loadingStyle)
                .setAutoPlay(playerConfig.autoPlay)
                .setDataSource(getVideoUrl())
                .setSize(getVideoWidth(), getVideoHeight());
        String coverUrl = getVideoCover();
        if (!TextUtils.isEmpty(coverUrl)) {
            addView.setCoverUrl(coverUrl);
        }

        addView.setMediaListener(new PlayerListener() {
            @Override
            public void onPrepared() {
                ctrl.onVideoStart();
            }

            @Override
            public void onStart(long msec) {
                ctrl.onResume();
            }

            @Override
            public void onCompletion() {
                ctrl.onFinish();
            }

            @Override
            public void onBufferUpdate(long seconds, int percent) {
                playedSeconds = seconds;
                ctrl.onProgressUpdate(seconds, percent, getDuration());
            }

            @Override
            public void onSeek(long msec) {
                ctrl.onFinish();
            }

            @Override
            public void onPlayingChanged(boolean muted) {
                ctrl.onMuteChanged(muted);
            }

            @Override
            public void onPositionChanged(long vertical) {
                ctrl.onResume();
            }
        });
        return addView;
    }

    @Override
    public int getTemplateType() {
        return 0;
    }

    /**
     * Exceptions raised while starting the request are printed and not rethrown.
     */
    public void requestGet(String url, Map<String, String> headers, @Nullable HttpClient.HttpCallback callback) {
        try {
            HttpClient.get(AdSdk.getContext(), url, headers, callback);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void requestPost(String url, Map<String, String> headers, Map<String, String> params, @Nullable HttpClient.HttpCallback callback) {
        try {
            FormBody form = HttpClient.buildFormBody(params);
            HttpClient.post(AdSdk.getContext(), url, headers, form, callback);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getSource() {
        return 0;
    }

    /**
     * True only when there is no video URL and the image list is null or empty. For example, an
     * empty video URL with one image gives false.
     */
    public boolean isBlankAd() {
        List<String> imgs = getImageUrls();
        return TextUtils.isEmpty(getVideoUrl()) && (imgs == null || imgs.size() <= 0);
    }

    /**
     * Fire-and-forget GET: a null or empty url sends nothing, and the response body is never read.
     */
    public void getAndLog(String url, String tag, Map<String, String> headers) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        try {
            HttpClient.get(AdSdk.getContext(), url, headers, new HttpClient.HttpCallback() {
                @Override
                public void onSuccess(ResponseBody body) {
                    if (AdSdk.config.debug) {
                        String str = "返回数据成功 事件Tag: " + tag + " Get方式";
                    }
                }

                @Override
                public void onFailure(int code, String message) {
                    if (AdSdk.config.debug) {
                        String str = "Get 返回数据失败 事件Tag: " + tag + " Get方式 错误码: " + code + " 错误信息: " + message;
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same as getAndLog, but sends params as a form POST and does not check url for emptiness
     * first.
     */
    public void postAndLog(String url, String tag, Map<String, String> headers, Map<String, String> params) {
        try {
            FormBody form = HttpClient.buildFormBody(params);
            HttpClient.post(AdSdk.getContext(), url, headers, form, new HttpClient.HttpCallback() {
                @Override
                public void onSuccess(ResponseBody body) {
                    if (AdSdk.config.debug) {
                        String str = "返回数据成功 事件Tag: " + tag + " Post方式";
                    }
                }

                @Override
                public void onFailure(int code, String message) {
                    if (AdSdk.config.debug) {
                        String str = "返回数据失败 事件Tag: " + tag + " Post方式 错误码: " + code + " 错误信息: " + message;
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public String getScore() {
        return "";
    }

    /**
     * An empty value makes behavior 13 fall back to the landing page.
     */
    public abstract String getDownloadUrl();

    /**
     * Offered to handleCustomUrl before any download or landing-page step, for every behavior not
     * already handled.
     */
    public abstract String getDeepLinkUrl();

    public abstract String getLandingPageUrl();

    public abstract String getPackageName();

    public abstract String getAdInfo();

    public abstract String getAppUrl();

    public abstract String formatClickUrl(String url);

    public abstract String formatProgressUrl(String url, long start, long end);

    public abstract String formatShowUrl(String url);

    public abstract String formatDownloadUrl(String url);

    public abstract String formatEventUrl(String url, int event);

    public abstract String formatInstallUrl(String url);

    @Override
    public void onResume() {
    }

    @Override
    public void onPause() {
    }

    /**
     * Returns null unless a subclass overrides it.
     */
    @Override
    public AdDownloader getAdDownloader() {
        return null;
    }

}
