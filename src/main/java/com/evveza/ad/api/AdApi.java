/*
 * Static helpers for the ad and reward endpoints. Each helper builds a string parameter map from
 * device and session state such as IP, launch count, server time, brand and model. It passes that
 * map to SignUtil.sign with the endpoint to get the request URL, builds a generic Type for the
 * BaseResponse payload, and hands everything to ApiClient.request together with the caller's
 * ValueCallback2. The parameter map must be complete before it is given to sign, because sign and
 * request receive the same map. notifyVideoRewardShown wraps notifyVideoPlayed and turns its
 * callback into EventBus posts, and claimCoinReward reports its result through toasts on the host
 * activity's UI thread.
 */
package com.evveza.ad.api;

import android.app.Activity;
import android.os.Build;
import android.text.TextUtils;

import com.evveza.ad.reader.bean.AppPopAdConfig;
import com.evveza.common.YYUtils;
import com.evveza.common.json.YYType;
import com.evveza.common.net.YYNet;
import com.evveza.common.toast.YYToast;
import com.evveza.common.util.Util;
import com.evveza.common.util.YYAppUtil;

import app.net.api.BaseResponse;
import app.net.api.ValueCallback2;
import app.sdk.AdSdk;
import app.bean.ResultInfo;
import app.net.ApiClient;
import app.core.ad.response.AppInitConfig;
import app.ad.sdk.model.touch.AdSwitchConfig;
import app.sdk.ad.data.cpc.CpcConfigResponse;
import app.core.ad.response.task.ClickInfo;
import app.core.ad.response.task.CoinRewardResult;
import app.core.ad.response.task.SignInResult;
import app.ad.store.AdKvStore;
import app.ad.sdk.core.config.AdConfigResponse;
import app.core.util.SignUtil;
import org.greenrobot.eventbus.EventBus;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.UUID;

public class AdApi {
    /**
     * Turns the reward's extra JSON into a per-ad click event. It stops silently on an empty
     * string, on a null parse result, or when adId is 0. For adId 57 the event name is "41-1-57".
     * A malformed string makes Gson throw, so the caller wraps this call in a try/catch.
     */
    private static void reportClick(String extra) {
        if (TextUtils.isEmpty(extra)) {
            return;
        }
        ClickInfo clickInfo = Util.Gson.fromJson(extra, ClickInfo.class);
        if (clickInfo == null) {
            return;
        }
        if (clickInfo.adId == 0) {
            return;
        }
        AdSdk.reportEvent("41-1-"+clickInfo.adId, "click", new HashMap<>());
    }

    public static void finishRedPacketTask(ValueCallback2<Object> listener) {
        HashMap<String, String> params = new HashMap<>();
        // The parameter map is empty, so the signature covers only the endpoint. The false flag
        // passed to request here differs from the true used by most calls.
        String signUrl = SignUtil.sign(AdSdk.getContext(), "https://ads.novel.example/app/redPacket/finishRedPacketTask", params);
        Type type = new YYType<BaseResponse<Object>>() {}.getType();
        ApiClient.request(AdSdk.getContext(), signUrl, params, false, type, listener);
    }

    public static void getPopConfig(String activeTags, ValueCallback2<AppPopAdConfig> listener) {
        HashMap<String, String> params = new HashMap<>();
        params.put("activeTags", activeTags);
        String signUrl = SignUtil.sign(AdSdk.getContext(), "https://ads.novel.example/app/pop/getCfg", params);
        Type type = new YYType<BaseResponse<AppPopAdConfig>>() {}.getType();
        ApiClient.request(AdSdk.getContext(), signUrl, params, true, type, listener);
    }

    public static void getPlaceValueList(int bookId, ValueCallback2<CpcConfigResponse> listener) {
        // isLogin is 2 when the ad switch is on and 1 otherwise. Other calls use the same mapping.
        int isLogin = AdSdk.isAdSwitchOn() ? 2 : 1;
        HashMap<String, String> params = new HashMap<>();
        params.put("isLogin", "" + isLogin);
        params.put("bookId", "" + bookId);
        params.put("ip", YYNet.getIp());
        params.put("uReadTime", String.valueOf(AdSdk.getLaunchCount()));
        params.put("insTs", String.valueOf(AdSdk.getServerTime()));
        params.put("phoneModel", getPhoneModel());
        // activeTags is sent only when the device brand is non-empty, so the server sees the key
        // missing rather than blank.
        if (!TextUtils.isEmpty(AdSdk.getDeviceBrand())) params.put("activeTags", AdSdk.getDeviceBrand());
        String signUrl = SignUtil.sign(AdSdk.getContext(), "https://ads.novel.example/api/ad/conf/place_value_list", params);
        Type type = new YYType<BaseResponse<CpcConfigResponse>>() {}.getType();
        ApiClient.request(AdSdk.getContext(), signUrl, params, true, type, listener);
    }

    /**
     * Sends the smallest parameter set of the config calls: IP, the launch count as uReadTime, and
     * the phone model.
     */
    public static void getTouchConfig(ValueCallback2<AdSwitchConfig> listener) {
        if (AdSdk.config.enabled) {
            String logMessage = "请求广告配置，当天用户阅读时间: " + AdSdk.getLaunchCount() + "秒";
        }
        HashMap<String, String> params = new HashMap<String, String>() {
            {
                put("ip", YYNet.getIp());
                put("uReadTime", String.valueOf(AdSdk.getLaunchCount()));
                put("phoneModel", getPhoneModel());
            }
        };
        String signUrl = SignUtil.sign(AdSdk.getContext(), "https://ads.novel.example/api/ad/conf/touch", params);
        Type type = new YYType<BaseResponse<AdSwitchConfig>>() {}.getType();
        ApiClient.request(AdSdk.getContext(), signUrl, params, true, type, listener);
    }

    /**
     * siteId decides which optional keys are sent. For example, siteId 1 adds firstSplash=1 only
     * while AdKvStore reports a first splash load, and siteId 666 adds origSiteId. Any other
     * siteId sends neither key.
     */
    public static void getAdConfigList(int siteId, int bookId, int chapterId, int origSiteId, ValueCallback2<AdConfigResponse> listener) {
        if (AdSdk.config.enabled) {
            String logMessage = "请求广告配置，当天用户阅读时间: " + AdSdk.getLaunchCount() + "秒";
        }
        HashMap<String, String> params = new HashMap<String, String>() {
            {
                put("bookId", "" + bookId);
                put("chapterId", "" + chapterId);
                put("siteId", "" + siteId);
                put("network", YYUtils.getNetworkType());
                put("ip", YYNet.getIp());
                put("brand", Build.BRAND.toLowerCase());
                put("insTs", "" + AdSdk.getServerTime());
                // Unlike the other calls, this one puts activeTags even when the device brand is
                // empty or null.
                put("activeTags", AdSdk.getDeviceBrand());
                put("phoneModel", getPhoneModel());
                put("uReadTime", String.valueOf(AdSdk.getLaunchCount()));
                if (siteId == 1 && AdKvStore.isFirstSplashLoad()) {
                    put("firstSplash", "1");
                }
                if (siteId == 666) {
                    put("origSiteId", "" + origSiteId);
                }
            }
        };
        String signUrl = SignUtil.sign(AdSdk.getContext(), "https://ads.novel.example/api/ad/conf/new_list", params);
        Type type = new YYType<BaseResponse<AdConfigResponse>>() {}.getType();
        ApiClient.request(AdSdk.getContext(), signUrl, params, true, type, listener);
    }

    /**
     * Build.MODEL can be null, so this returns "" to keep a null out of the parameter maps that
     * get signed.
     */
    public static String getPhoneModel() {
        String model = Build.MODEL;
        return model == null ? "" : model;
    }

    /**
     * The result type is the reader reward AdConfigResponse, not the one imported at the top. The
     * launch count is sent as readTime rather than uReadTime.
     */
    public static void getReadInitConfig(int bookId, ValueCallback2<app.reader.ad.reward.data.AdConfigResponse> listener) {
        if (AdSdk.config.enabled) {
            String logMessage = "请求广告配置，当天用户阅读时间: " + AdSdk.getLaunchCount() + "秒";
        }
        int isLogin = AdSdk.isAdSwitchOn() ? 2 : 1;
        HashMap<String, String> params = new HashMap<>();
        params.put("isLogin", "" + isLogin);
        params.put("bookId", "" + bookId);
        params.put("ip", YYNet.getIp());
        params.put("readTime", String.valueOf(AdSdk.getLaunchCount()));
        params.put("insTs", "" + AdSdk.getServerTime());
        params.put("brand", Build.BRAND.toLowerCase());
        params.put("phoneModel", getPhoneModel());
        if (!TextUtils.isEmpty(AdSdk.getDeviceBrand())) params.put("activeTags", AdSdk.getDeviceBrand());
        String signUrl = SignUtil.sign(AdSdk.getContext(), "https://ads.novel.example/api/ad/conf/readInit", params);
        Type type = new YYType<BaseResponse<app.reader.ad.reward.data.AdConfigResponse>>() {}.getType();
        ApiClient.request(AdSdk.getContext(), signUrl, params, true, type, listener);
    }

    public static void signInByVideo(String signDate, final String subType, ValueCallback2<SignInResult> listener) {
        HashMap<String, String> params = new HashMap<>();
        params.put("signDate", signDate);
        params.put("subType", subType);
        String signUrl = SignUtil.sign(AdSdk.getContext(), "https://goway.novel.example/goway/act/app/signin/byVideo", params);
        Type type = new YYType<BaseResponse<SignInResult>>() {}.getType();
        ApiClient.request(AdSdk.getContext(), signUrl, params, true, type, listener);
    }

    public static void getAppInitConfig(ValueCallback2<AppInitConfig> listener) {
        int isLogin = AdSdk.isAdSwitchOn() ? 2 : 1;
        HashMap<String, String> params = new HashMap<>();
        params.put("isLogin", "" + isLogin);
        // bookId is always sent as an empty string, because app-level init has no book context.
        params.put("bookId", "");
        params.put("ip", YYNet.getIp());
        params.put("readTime", String.valueOf(AdSdk.getLaunchCount()));
        params.put("insTs", "" + AdSdk.getServerTime());
        params.put("brand", Build.BRAND.toLowerCase());
        params.put("phoneModel", getPhoneModel());
        if (!TextUtils.isEmpty(AdSdk.getDeviceBrand())) {
            params.put("activeTags", AdSdk.getDeviceBrand());
        }
        String signUrl = SignUtil.sign(AdSdk.getContext(), "https://ads.novel.example/api/ad/conf/appInit", params);
        Type type = new YYType<BaseResponse<AppInitConfig>>() {}.getType();
        ApiClient.request(AdSdk.getContext(), signUrl, params, true, type, listener);
    }

    /**
     * 看完视频后激励上报，结果以事件发出
     */
    public static void notifyVideoRewardShown(int siteId, final String adCp, final String extra, final int uReadTime) {
        notifyVideoPlayed(siteId, adCp, extra, uReadTime, new ValueCallback2<Object>() {
            @Override
            public void onFailure(int code, String message) {
                if (AdSdk.config.enabled) {
                    String logMessage = "出现这个问题请注意，需要核查激励视频上报 code: " + code + " message: " + message;
                }
                EventBus.getDefault().post(new ResultInfo(false, extra, message));
            }

            @Override
            public void onSuccess(Object response) {
                EventBus.getDefault().post(new ResultInfo(true, extra, ""));
            }
        });
    }

    /**
     * 激励视频播放完成上报
     */
    public static void notifyVideoPlayed(int siteId, final String adCp, final String extra, final int uReadTime, ValueCallback2<Object> listener) {
        if (AdSdk.config.enabled) {
            String logMessage = "激励视频播放完成上报 Extra: " + extra;
        }
        // A bad extra string must not stop the server report, so any parse or reporting exception
        // is printed and the report goes on.
        try {
            reportClick(extra);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The show event is tracked before the network call, so it is counted even if the report
        // later fails.
        AdSdk.trackEvent("4-2-1", "show", siteId, "", new HashMap<>());

        HashMap<String, String> params = new HashMap<String, String>() {
            {
                // Gives each report a new 32-character lowercase hex id, made from a random UUID
                // with its dashes removed.
                put("trans_id", UUID.randomUUID().toString().replace("-", "").toLowerCase());
                put("siteId", "" + siteId);
                put("adCp", adCp);
                put("extra", extra);
                put("ip", YYNet.getIp());
                // uReadTime comes from the caller here instead of AdSdk.getLaunchCount(), unlike
                // the config calls.
                put("uReadTime", String.valueOf(uReadTime));
                put("verCode", "" + YYAppUtil.getAppVersionCode(AdSdk.getContext()));
            }
        };
        String signUrl = SignUtil.sign(AdSdk.getContext(), "https://goway.novel.example/assemble/app/video/notify", params);
        Type type = new YYType<BaseResponse<Object>>() {}.getType();
        ApiClient.request(AdSdk.getContext(), signUrl, params, true, type, listener);
    }

    /**
     * The result is shown only through toasts and a tracking event. A failure does nothing,
     * because onFailure is empty.
     */
    public static void claimCoinReward(Activity hostActivity) {
        HashMap<String, String> params = new HashMap<>();
        String signUrl = SignUtil.sign(AdSdk.getContext(), "https://ads.novel.example/app/coin/reward", params);
        Type type = new YYType<BaseResponse<CoinRewardResult>>() {}.getType();
        ApiClient.request(AdSdk.getContext(), signUrl, params, false, type, new ValueCallback2<CoinRewardResult>() {
            @Override
            public void onSuccess(CoinRewardResult response) {
                // Toasts need the UI thread, so the response handling is moved onto hostActivity.
                hostActivity.runOnUiThread(() -> {
                    if (response == null)
                        return;
                    // A negative times value means the daily limit is reached, and only the limit
                    // toast is shown. Otherwise coins and times are tracked and the coin amount is
                    // toasted. For example, coins=30 shows "30金币已到账".
                    if (response.times < 0)
                        YYToast.showToast(hostActivity, "今日奖励次数达到上限", 1, AdSdk.isVipUser());
                    else {
                        HashMap<String, String> extraMap = new HashMap<>();
                        extraMap.put("coins", String.valueOf(response.coins));
                        extraMap.put("times", String.valueOf(response.times));
                        AdSdk.trackEvent("46-2-1", "show", 0, "", extraMap);
                        YYToast.showToast(hostActivity, response.coins + "金币已到账", 1, AdSdk.isVipUser());
                    }
                });
            }

            @Override
            public void onFailure(int code, String message) {
            }
        });
    }
}
