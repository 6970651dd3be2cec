/*
 * Provides a do-nothing NativeAdApi that carries only a channel name and an eCPM. Most queries
 * return null, 0 or false, and setters, rendering and lifecycle calls discard their input, so the
 * state read back changes only through the two public fields. AdInfo is a non-static inner class,
 * so every instance handed out reads the current channel and ecpm of the object that created it.
 * bindToGroup is the one method that passes this object on, to NativeAdViewBinder.
 */
package ad.platform;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;

import com.evveza.ad.base.response.app.YYAdAppInfo;

import ad.emitter.AdEmitter;
import ad.core.base.NativeAdApi;
import ad.core.base.NativeAdViewBinder;
import ad.core.state.AdExtra;
import ad.core.state.AdPresenterListener;
import ad.core.state.impl.AdViewPresenter;
import app.ad.sdk.base.slot.AdSlot;
import ad.sdk.view.base.BaseNativeView;
import ad.sdk.view.dispatch.NativeAdDispatcher;
import app.ad.insert2.InsertAdGroupListener;
import app.ads.sdk.report.bidding.BiddingReportBean;

import java.util.List;

/**
 * BaseNativeAd
 * 原生广告的缺省实现，只保存渠道和 eCPM，其余方法返回空值或默认值。
 */
public class BaseNativeAd implements NativeAdApi {
    /**
     * 广告渠道名。
     */
    public String channel;
    /**
     * 广告 eCPM。
     */
    public int ecpm;

    /**
     * 保存渠道名和价格。
     *
     * @param cp    渠道名
     * @param ecpm  价格
     */
    public BaseNativeAd(String cp, int ecpm) {
        // Stores the arguments as given, with no null check on cp and any int, negatives included,
        // accepted as ecpm; both fields stay public, and later writes show up through AdInfo.
        this.channel = cp;
        this.ecpm = ecpm;
    }

    @Override
    public void render2(Context context, InsertAdGroupListener listener) {
    }

    @Override
    public ViewGroup createViewGroup(Context context) {
        // Returns no view group, so a caller that adds the result to a layout must check for null
        // first.
        return null;
    }

    @Override
    public void bindNativeView(View rootView, View videoView, View buttonView, List<View> clickList, List<View> creativeList, List<View> directDownloadList, AdPresenterListener listener) {
    }

    @Override
    public boolean isAvailable() {
        // Returns false for any channel and ecpm, so a caller that gates on availability never
        // uses this object.
        return false;
    }

    @Override
    public boolean isCacheable() {
        return false;
    }

    @Override
    public void resume() {
    }

    @Override
    public void pause() {
    }

    @Override
    public AdInfo getAdInfo() {
        // Builds a new AdInfo on each call, so two calls give distinct objects, yet both read the
        // same outer fields: with channel "demo" and ecpm 85, each reports getCp() "demo" and
        // getEcpm() 85.
        return new AdInfo();
    }

    /**
     * 获取SiteId
     */
    @Override
    public int getReservedPosition() {
        // SiteId is not stored, since setReservedPosition drops its argument, so this returns 0
        // even right after a set.
        return 0;
    }

    /**
     * 设置SiteId
     */
    @Override
    public void setReservedPosition(int siteId) {
    }

    /**
     * 获取ChildrenIndex
     */
    @Override
    public int getChildrenIndex() {
        // setChildrenIndex likewise discards its value, so the index read here stays 0.
        return 0;
    }

    /**
     * 设置ChildrenIndex
     */
    @Override
    public void setChildrenIndex(int childrenIndex) {
    }

    /**
     * 获取LogoUrl
     */
    @Override
    public String getLogoUrl() {
        return null;
    }

    /**
     * 获取Logo位图
     */
    @Override
    public Bitmap getLogoBitmap(Context context) {
        return null;
    }

    @Override
    public View getAdBadgeView() {
        return null;
    }

    @Override
    public String getTrackingUrl() {
        return null;
    }

    @Override
    public boolean isSkippable() {
        return false;
    }

    /**
     * Starting the ad does nothing, so isAdShowing still reports false afterward.
     */
    @Override
    public void startAd() {

    }

    /**
     * 设置Layout
     */
    @Override
    public void setLayout(int layout) {
    }

    /**
     * 获取Layout
     */
    @Override
    public int getLayout() {
        // Layout, type and use state follow the same pattern: each setter drops its argument and
        // each getter returns 0.
        return 0;
    }

    /**
     * 设置Type
     */
    @Override
    public void setType(int type) {
    }

    /**
     * 获取Type
     */
    @Override
    public int getType() {
        return 0;
    }

    /**
     * 获取ShowType
     */
    @Override
    public int getShowType() {
        return 0;
    }

    /**
     * 设置UseState
     */
    @Override
    public void setUseState(int useState) {
    }

    /**
     * 获取UseState
     */
    @Override
    public int getUseState() {
        return 0;
    }

    @Override
    public boolean isValid() {
        // The only boolean query in this class that returns true, so a validity check passes while
        // isAvailable and isReady both say false.
        return true;
    }

    @Override
    public void resetState() {
    }

    @Override
    public boolean isSameSlotAs(AdViewPresenter response) {
        return false;
    }

    @Override
    public boolean isClosable() {
        return false;
    }

    @Override
    public boolean isInUse() {
        return false;
    }

    @Override
    public boolean isAdShowing() {
        return false;
    }

    @Override
    public void bindToGroup(ViewGroup group) {
        // Whatever NativeAdViewBinder.bind reads from this object gets the null, zero and false
        // defaults defined here; the group is passed on unchanged.
        NativeAdViewBinder.bind(this, group);
    }

    @Override
    public void setViewFactory(NativeAdDispatcher factory) {
    }

    @Override
    public boolean isVideoSupported() {
        return false;
    }

    @Override
    public boolean lacksAppInfo() {
        return false;
    }

    /**
     * 获取AppInfo
     */
    @Override
    public YYAdAppInfo getAppInfo() {
        return null;
    }

    @Override
    public boolean isDirectDownload() {
        return false;
    }

    @Override
    public String getBrandName2() {
        return null;
    }

    @Override
    public String getIconUrl() {
        return null;
    }

    @Override
    public View getIconView() {
        return null;
    }

    @Override
    public View getView(Context context) {
        return null;
    }

    @Override
    public void attachView(View view) {
    }

    @Override
    public List<String> getImageUrls() {
        return null;
    }

    @Override
    public String getTitle() {
        return null;
    }

    @Override
    public String getDesc() {
        return null;
    }

    @Override
    public void onAdClose() {
    }

    @Override
    public int getAdStatus() {
        // Status is not kept: setAdStatus ignores its argument, so this always returns 0.
        return 0;
    }

    /**
     * 设置Price
     */
    @Override
    public void setAdStatus(int price) {
    }

    @Override
    public boolean isUsed() {
        return false;
    }

    @Override
    public boolean isReserved() {
        return false;
    }

    @Override
    public void prepareAd() {
    }

    @Override
    public void showAd2() {
    }

    /**
     * All four arguments are ignored, so no click or bidding outcome is recorded by this object.
     */
    @Override
    public void reportClickResult(int price, int code, String winAd, BiddingReportBean biddingReportBean) {
    }

    @Override
    public boolean isReady() {
        return false;
    }

    @Override
    public void onRewardClick() {
    }

    /**
     * Holds nothing to release; calling it repeatedly has no effect.
     */
    @Override
    public void destroy() {
    }

    /**
     * 广告信息，渠道和各类 eCPM 取自外部类，其余为默认值。
     */
    public class AdInfo implements ad.core2.AdInfo {

        @Override
        public int getAdType() {
            return 0;
        }

        @Override
        public int getAverageEcpm() {
            // Reads the outer ecpm at call time, so a later write to BaseNativeAd.ecpm changes the
            // result; setAverageEcpm drops its argument and cannot change it.
            return ecpm;
        }

        @Override
        public void setAverageEcpm(int averageEcpm) {
        }

        @Override
        public int getMaterialType() {
            return 0;
        }

        @Override
        public int getAdStyle() {
            return 0;
        }

        @Override
        public boolean isBiddable() {
            return false;
        }

        @Override
        public int getDuration() {
            return 0;
        }

        @Override
        public int getMeddlePriority() {
            return 0;
        }

        @Override
        public void setMeddlePriority(int meddlePriority) {
        }

        @Override
        public String getSlotCode() {
            return null;
        }

        @Override
        public String getCpName() {
            // getCpName and getCp both return the outer channel, so channel "demo" gives "demo"
            // from each, and a null passed to the constructor comes back as null.
            return channel;
        }

        @Override
        public String getRequestId() {
            return null;
        }

        @Override
        public String getSlotKey() {
            return null;
        }

        @Override
        public boolean isDeferredLoad() {
            return false;
        }

        @Override
        public int getPlacementSize() {
            return 0;
        }

        @Override
        public String getCp() {
            return channel;
        }

        @Override
        public int getRetryLimit() {
            return 0;
        }

        @Override
        public boolean isCountdownStarted() {
            return false;
        }

        @Override
        public int getFormatCode() {
            return 0;
        }

        @Override
        public BaseNativeView getAdView() {
            return null;
        }

        @Override
        public int getBehavior() {
            return 0;
        }

        @Override
        public int getRawBehavior() {
            return 0;
        }

        @Override
        public void setRawBehavior(int Behavior) {
        }

        @Override
        public int getMaterialCount() {
            return 0;
        }

        /**
         * 获取广告槽位
         */
        @Override
        public AdSlot getAdSlot() {
            return null;
        }

        @Override
        public boolean isDownloadType() {
            return false;
        }

        @Override
        public void setEmitter(AdEmitter emitter) {
        }

        @Override
        public AdEmitter getEmitter() {
            return null;
        }

        @Override
        public long getCreateTime() {
            // Creation time is 0L, so an age computed as the current epoch milliseconds minus this
            // value equals the whole current time.
            return 0L;
        }

        @Override
        public int getRealEcpm() {
            // getRealEcpm, getSortedEcpm, getSortIndex, getInsuredEcpm and getEcpm all return the
            // same outer ecpm; with ecpm 85 each gives 85, and setRealEcpm and setSortEcpm leave
            // that unchanged.
            return ecpm;
        }

        @Override
        public void setRealEcpm(int realEcpm) {
        }

        @Override
        public boolean isCustomRender() {
            return false;
        }

        @Override
        public void setAdView(BaseNativeView adView) {
        }

        @Override
        public int getPriority() {
            return 0;
        }

        @Override
        public int getSortedEcpm() {
            return ecpm;
        }

        @Override
        public int getSortIndex() {
            // The sort index is the price itself, not a position: ecpm 85 yields index 85.
            return ecpm;
        }

        @Override
        public int getInsuredEcpm() {
            return ecpm;
        }

        @Override
        public int getEcpm() {
            return ecpm;
        }

        @Override
        public void setSortEcpm(int sortEcpm) {
        }

        @Override
        public int getBidFactor() {
            // Bid factor is 0, so any price scaled by it comes out 0.
            return 0;
        }

        /**
         * 获取广告请求扩展数据
         */
        @Override
        public AdExtra getExtra() {
            // No extras are kept; this returns null on every call.
            return null;
        }

        @Override
        public String getSessionId() {
            return null;
        }

        @Override
        public String getAdRequestId() {
            return null;
        }

    }
}
