/*
 * Requests reward ads from the mediation SDK for one slot and hands the first result to a reward
 * host. load builds a mediation request of ad type 6 from the slot's source configuration and
 * passes a listener to loadRewardAd. On success the first ad is wrapped in VideoNativeAd,
 * configured and bound to the host. On an SDK error or an empty result the host receives error
 * events. A separate onLoadSuccess callback passes the raw list to AdFilter.filterValid.
 */
package ad.mediation.nativead.video;

import android.content.Context;

import com.google.gson.Gson;

import com.mediation.core.AdCore;
import app.ad.sdk.core.config.AdSourceInfo;
import ad.reward.RewardAdHost;
import app.ad.sdk.base.slot.AdSlot;
import com.mediation.sdk.AdSdk;
import ad.reward4.AdFilter;
import ad.reward4.RewardAd;
import ad.reward4.RewardAdLoadListener;

import java.util.List;

public class VideoNativeLoader {

    public void load(Context context, final AdSlot adSlot, final RewardAdHost host) {
        // sourceConfig and sourceInfo are read without null checks, so both must be set before
        // load is called.
        AdSourceInfo sourceInfo = adSlot.sourceConfig.sourceInfo;
        int dataCount = sourceInfo.adCount;
        // An adCount of 0 or below becomes 1, and positive values pass through unchanged; for
        // example, -1 gives 1 and 2 stays 2.
        if (dataCount <= 0) {
            dataCount = 1;
        }
        String serverInfo = "";
        if (adSlot.serverExtra != null) {
            // serverExtra is sent as Gson JSON, or as an empty string when it is null.
            serverInfo = new Gson().toJson(adSlot.serverExtra);
        }

        // The request has the same fields as the other loaders except for ad type 6; loadRewardAd
        // takes no separate load timeout.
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
                .setAdType(6)
                .build();

        AdSdk
                .getInstance()
                .getLoader(cpAdSlot)
                .loadRewardAd(context, cpAdSlot, new RewardAdLoadListener() {
                    @Override
                    public void onError(int code, String message) {//加载失败
                        // onEventError below runs for every code; the two excluded codes only skip
                        // the tracking event.
                        if (code != -100810 && code != -100811) { //判断不是请求拦截，则通知上一层请求失败
                            //通知 失败
                            host.onEventTracked(code, message, adSlot);
                        }
                        host.onEventError(code, message, adSlot);
                    }

                    @Override
                    public void onAdLoaded(List<RewardAd> list) {
                        // Only the first ad is used; a null list, an empty list or a null first
                        // element all go to the empty-list branch.
                        if ( list != null && !list.isEmpty() && list.get(0) != null) {
                            RewardAd rewardAd = list.get(0);
                            VideoNativeAd expressNativeAd = new VideoNativeAd(rewardAd,adSlot);

                            //广告风格
                            expressNativeAd.setAdStyle(11);
                            //素材类型
                            expressNativeAd.setMaterialType(4);
                            //点击行为
                            expressNativeAd.setBehavior(0);
                            //CP名字，AdSdk担任 CP的时候使用 ，返回sdk 类型
                            expressNativeAd.setCpName(rewardAd.getAdSource());


                            //广告需要请求的地址
                            expressNativeAd.setAdRequestId("");
                            //设置价格 分
                            expressNativeAd.getExtra().price = rewardAd.getPrice();
                            // Price and ecpm are set before the host is notified. onAdStateChanged
                            // runs before bindRewardAd hands the ad over.
                            expressNativeAd.setEcpm(rewardAd.getEcpm());

                            //通知加载成功
                            host.onAdStateChanged(expressNativeAd);
                            //通知 激励信息
                            host.bindRewardAd(expressNativeAd);
                        } else {
                            //加载失败
                            host.onEventTracked(0, "list empty", adSlot);
                            // An empty result always reports code 0 through both tracking and
                            // error.
                            host.onEventError(0, "list empty", adSlot);
                        }
                    }

                    @Override
                    public void onLoadSuccess(List list) {
                        // The raw list and this listener itself are passed to
                        // AdFilter.filterValid.
                        AdFilter.filterValid(this,list);
                    }
                });
    }

}
