/*
 * Requests splash ads from the mediation SDK for one slot and hands the first result to a splash
 * host. load copies the slot's source configuration into a mediation request of ad type 1 and
 * passes a listener to loadSplashAd. On success the first ad is wrapped in ExpressNativeAd,
 * configured, then reported to the host and shown. On an SDK error or an empty result the host
 * receives error events instead.
 */
package ad.mediation.nativead.express;

import android.content.Context;

import com.google.gson.Gson;

import com.mediation.core.AdCore;
import app.ad.sdk.core.config.AdSourceInfo;
import ad.splash.SplashAdHost;
import app.ad.sdk.base.slot.AdSlot;
import ad.sdk.view.dispatch.NativeAdDispatcher;
import com.mediation.sdk.AdSdk;
import com.mediation.sdk.ad.splash.SplashAd;
import com.mediation.sdk.ad.splash.SplashAdListener;

import java.util.List;

public class ExpressNativeLoader {

    /**
     * This method returns at once; all outcomes arrive later through the listener, which holds on
     * to adSlot, dispatcher and host.
     */
    public void load(Context context, final AdSlot adSlot, NativeAdDispatcher dispatcher,final SplashAdHost host) {
        // sourceConfig and sourceInfo are dereferenced without null checks, so both must be set
        // before load is called.
        AdSourceInfo sourceInfo = adSlot.sourceConfig.sourceInfo;
        int renderOutTime = sourceInfo.loadTimeout;
        // A non-positive loadTimeout falls back to 3000; for example, 0 gives 3000 and 1500 stays
        // 1500. This value goes to loadSplashAd, separately from the renderTimeout set on the
        // request.
        if (renderOutTime <= 0) {
            renderOutTime = 3000;
        }
        int dataCount = sourceInfo.adCount;
        // An adCount of 0 or below becomes 1, and positive values pass through unchanged, so 3
        // stays 3.
        if (dataCount <= 0) {
            dataCount = 1;
        }
        String serverInfo = "";
        // serverExtra is sent in its Gson JSON form; when it is null, the request carries an empty
        // string.
        if (adSlot.serverExtra != null) {
            serverInfo = new Gson().toJson(adSlot.serverExtra);
        }

        // The download-confirm flag is inverted into setDownloadDirect, so a slot with
        // isDownloadConfirm true sends false.
        com.mediation.sdk.cp.AdSlot cpAdSlot = new com.mediation.sdk.cp.AdSlot.AdRequestBuilder()
                //必填
                .setAdId(adSlot.sourceConfig.sourceInfo.adId)
                //必填
                .setAppKey(adSlot.sourceConfig.sourceInfo.appKey)
                //必填
                .setSourceType(adSlot.sourceConfig.sourceInfo.sourceType)
                //数量 1-10
                .setAdCount(dataCount)
                //必填
                .setPositionId(adSlot.positionId)
                //必填
                .setRequestId(adSlot.requestId)
                //必填
                .setStrategyId(adSlot.sourceConfig.getStrategyId())
                //必填，优量汇使用
                .setMediaId(adSlot.sourceConfig.sourceInfo.mediaId)
                //必填
                .setSessionId(adSlot.sessionId)
                //选填：段位名称，广告类型，广告出处
                .setSegmentName(adSlot.sourceConfig.sourceInfo.segmentName)
                //选填：聚合名称
                .setAggregationName(adSlot.sourceConfig.sourceInfo.aggregationName)
                //选填：优量汇使用
                .setDownloadDirect(!adSlot.sourceConfig.isDownloadConfirm())
                //选填：平台类型-华为、oppo、vivo
                .setPlatformType(AdCore.getPlatformType())
                //必填：对应模板/渲染渲染超时时间
                .setRenderTimeout(adSlot.sourceConfig.sourceInfo.renderTimeout)
                //选填：卫星视图扩展信息
                .setSatelliteExtra(adSlot.sourceConfig.sourceInfo.satelliteExtra)
                //必填：请求原因
                .setRequestReason(adSlot.requestReason)
                //必填：appId
                .setAppId(adSlot.appId)
                //选填：cpId
                .setCpId(adSlot.cpId)
                //选填：cpType
                .setCpType(adSlot.cpType)
                //必填：模板广告
                .setExpress(adSlot.express)
                //选填
                .setServerInfo(serverInfo)
                //必填，广告形式，1-开屏 2-激励 3-全屏 4-信息流 5-沉浸式 6-激励插屏 7-新插屏
                .setAdType(1)
                .build();

        AdSdk
                .getInstance()
                .getLoader(cpAdSlot)
                .loadSplashAd(context, cpAdSlot, renderOutTime, new SplashAdListener() {
                    @Override
                    public void onError(int code, String message) {
                    // onEventError below runs for every code, so the host always learns of the
                    // failure; only the tracking event is skipped for the two excluded codes.
                    if (code != -100810 && code != -100811) { //判断不是请求拦截，则通知上一层请求失败
                        //通知 失败
                        host.onEventTracked(code, message, adSlot);
                    }
                    host.onEventError(code, message, adSlot);
                }

                @Override
                public void onAdLoaded(List<SplashAd> list) {
                    // Only the first ad is used, even when adCount asked for more. A null list, an
                    // empty list or a null first element all take the empty-list branch.
                    if (list != null && !list.isEmpty() && list.get(0) != null) {
                        SplashAd splashAd = list.get(0);
                        ExpressNativeAd expressNativeAd = new ExpressNativeAd(splashAd,adSlot);
                        // The dispatcher is attached as the view factory before the host ever sees
                        // the ad.
                        expressNativeAd.setViewFactory(dispatcher);

                        //广告风格
                        expressNativeAd.setAdStyle(10);
                        //素材类型
                        expressNativeAd.setMaterialType(4);
                        //点击行为
                        expressNativeAd.setBehavior(0);
                        //CP名字，AdSdk担任 CP的时候使用 ，返回sdk 类型
                        expressNativeAd.setCpName(splashAd.getAdSource());

                        //广告需要请求的地址
                        expressNativeAd.setAdRequestId("");
                        //设置价格 分
                        expressNativeAd.getExtra().price = splashAd.getPrice();
                        // Price and ecpm are copied from the SDK ad before the host is notified.
                        // onAdStateChanged then runs before showSplashAd, so the host records the
                        // ad before showing it.
                        expressNativeAd.setEcpm(splashAd.getEcpm());

                        //通知加载成功
                        host.onAdStateChanged(expressNativeAd);
                        //展示
                        host.showSplashAd(expressNativeAd);
                    } else {
                        //加载失败
                        host.onEventTracked(0, "list empty", adSlot);
                        // An empty result reports code 0 through both tracking and error. SDK
                        // errors differ, because for them tracking can be skipped.
                        host.onEventError(0, "list empty", adSlot);
                    }

                }
            });
    }

}
