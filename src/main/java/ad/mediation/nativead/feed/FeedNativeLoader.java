/*
 * Requests interstitial ads from the mediation SDK for one slot and hands the first result to an
 * insert handler. load builds a mediation request of ad type 4 from the slot's source
 * configuration and passes a listener to loadInterstitialAd. On success the first ad is wrapped in
 * FeedNativeAd, configured and given to the handler. On an SDK error or an empty result the
 * handler receives error events.
 */
package ad.mediation.nativead.feed;

import android.content.Context;

import com.google.gson.Gson;

import com.mediation.core.AdCore;
import app.ad.sdk.core.config.AdSourceInfo;
import app.ad.insert.InsertHandler;
import app.ad.sdk.base.slot.AdSlot;
import com.mediation.sdk.AdSdk;
import ad.interstitial2.InterstitialAd2;
import ad.interstitial2.InterstitialAdLoadListener;

import java.util.List;

public class FeedNativeLoader {

    public void load(Context context, final AdSlot adSlot, final InsertHandler handler) {

        // sourceConfig and sourceInfo are read without null checks, so they must be set before
        // load is called.
        AdSourceInfo sourceInfo = adSlot.sourceConfig.sourceInfo;
        int dataCount = sourceInfo.adCount;
        // An adCount of 0 or below becomes 1, and positive counts pass through unchanged; for
        // example, 0 gives 1 and 4 stays 4.
        if (dataCount <= 0) {
            dataCount = 1;
        }
        String serverInfo = "";
        if (adSlot.serverExtra != null) {
            // serverExtra is sent as Gson JSON, or as an empty string when it is null.
            serverInfo = new Gson().toJson(adSlot.serverExtra);
        }

        // The request has the same fields as the splash loader except for ad type 4.
        // loadInterstitialAd takes no separate load timeout. Download confirm is inverted, so true
        // sends setDownloadDirect(false).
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
                .setAdType(4)
                .build();

        AdSdk
                .getInstance()
                .getLoader(cpAdSlot)
                .loadInterstitialAd(context, cpAdSlot, new InterstitialAdLoadListener() {
                    @Override
                    public void onError(int code, String message) {//加载失败
                        // onEventError below runs for every code; the two excluded codes only skip
                        // the tracking event.
                        if (code != -100810 && code != -100811) { //判断不是请求拦截，则通知上一层请求失败
                            //通知 失败
                            handler.onEventTracked(code, message, adSlot);
                        }
                        handler.onEventError(code, message, adSlot);
                    }

                    @Override
                    public void onAdLoaded(List<InterstitialAd2> list) {
                        // Only the first ad is used; a null list, an empty list or a null first
                        // element all go to the empty-list branch.
                        if (list != null && !list.isEmpty() && list.get(0) != null) {
                            InterstitialAd2 interstitialAd = list.get(0);
                            FeedNativeAd expressNativeAd = new FeedNativeAd(interstitialAd, adSlot);

                            //广告风格
                            expressNativeAd.setAdStyle(13);
                            //素材类型
                            expressNativeAd.setMaterialType(4);
                            //点击行为
                            expressNativeAd.setBehavior(0);
                            //CP名字，AdSdk担任 CP的时候使用 ，返回sdk 类型
                            expressNativeAd.setCpName(interstitialAd.getAdSource());


                            //广告需要请求的地址
                            expressNativeAd.setAdRequestId("");
                            //设置价格 分
                            expressNativeAd.getExtra().price = interstitialAd.getPrice();
                            // Price and ecpm are set before the handler sees the ad.
                            // handler.onAdStateChanged runs before the ad is passed to
                            // setAdListener.
                            expressNativeAd.setEcpm(interstitialAd.getEcpm());

                            //通知加载成功
                            handler.onAdStateChanged(expressNativeAd);
                            //通知
                            handler.setAdListener(expressNativeAd);
                        } else {
                            //加载失败
                            handler.onEventTracked(0, "list empty", adSlot);
                            // An empty result always reports code 0 through both tracking and
                            // error.
                            handler.onEventError(0, "list empty", adSlot);
                        }
                    }
                });
    }

}
