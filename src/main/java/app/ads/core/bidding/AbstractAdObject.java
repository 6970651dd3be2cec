/*
 * Wraps a NativeAd2 as an AdObject for bidding. setNativeAd stores the ad and derives a trigger
 * mode and ratio from it. Most getters forward to the stored ad, falling back to zero, empty or
 * neutral values while it is null. Pricing combines the ad's raw ecpm with factors from its
 * PricingConfig: getEcpm gives the scaled bid, biddingSuccess sets the settlement price on the ad,
 * and biddingFail reports a loss to it. onDestroy releases the ad and clears the reference, after
 * which every null-guarded method returns its fallback.
 */
package app.ads.core.bidding;

import com.evveza.common.YYLog;

import app.ad.api.NativeAd2;
import app.ads.sdk.adapter.price.bid.PriceCalculator;
import app.ads.core.PricingConfig;
import app.sdk.AdSdk;

public abstract class AbstractAdObject implements AdObject {
    private static final String TAG = "ApiBaseResponse";
    /**
     * The ad's creative type, or the slot's external trigger mode when that type is 0; only
     * setNativeAd sets it.
     */
    public int triggerMode;
    /**
     * Nonzero only for trigger mode 1, where setNativeAd derives it from the ad or slot
     * sensitivity.
     */
    public float ratio = 0.0f;
    /**
     * Set only by the two-price branch of biddingSuccess, so it keeps its earlier value, initially
     * 0, otherwise.
     */
    public int bidPrice;
    public NativeAd2 nativeAd;

    @Override
    public boolean isValid() {
        if (nativeAd == null) return false;
        return nativeAd.isValid();
    }


    @Override
    public String getSdkName() {
        return null;
    }

    @Override
    public int getAdSourceType() {
        return 0;
    }

    @Override
    public String getExtra() {
        return "";
    }

    @Override
    public int getPriority() {
        return 0;
    }

    @Override
    public int getWeight() {
        return 100;
    }

    @Override
    public boolean isExposed() {
        return false;
    }

    @Override
    public boolean isClicked() {
        return false;
    }

    @Override
    public int getRetryCount() {
        return 0;
    }

    /**
     * Returns the config's ecpmPercent, or 1 with no ad or config, so getEcpm then equals the raw
     * price.
     */
    public float getPercent() {
        if (nativeAd == null) return 1.0f;
        PricingConfig slotBridge = nativeAd.getBridgeSlot();
        if (slotBridge == null) return 1.0f;
        return slotBridge.ecpmPercent;
    }

    /**
     * Returns the config's percent, used in computeBidPrice as the share of the gap above the
     * second price; 1 when missing.
     */
    public float getEcpmPercent() {
        if (nativeAd == null) return 1.0f;
        PricingConfig slotBridge = nativeAd.getBridgeSlot();
        if (slotBridge == null) return 1.0f;
        return slotBridge.percent;
    }

    /**
     * Divisor in computeBidPrice; 1 when missing, so the result is then undivided.
     */
    public float getWindPercent() {
        if (nativeAd == null) return 1.0f;
        PricingConfig slotBridge = nativeAd.getBridgeSlot();
        if (slotBridge == null) return 1.0f;
        return slotBridge.windPercent;
    }

    public boolean isBivalence() {
        if (nativeAd == null) return false;
        PricingConfig slotBridge = nativeAd.getBridgeSlot();
        if (slotBridge == null) return false;
        return slotBridge.bivalence;
    }

    @Override
    public String getAdTitle() {
        return null;
    }

    /**
     * The ad and its slot must be non-null, since both are read at once.
     */
    public void setNativeAd(NativeAd2 nativeAd2) {
        nativeAd = nativeAd2;
        String message = "setNativeAd 外部触发方式: " + nativeAd2.getAdSlot().externalTriggerMode + " 内部触发方式：" + nativeAd2.getCreativeType() + " 外部灵敏度：" + nativeAd2.getAdSlot().externalSensitivity + " 内部灵敏度：" + nativeAd2.getCacheTime();
        triggerMode = nativeAd2.getCreativeType();
        // A creative type of 0 gives no mode of its own, so the slot's external mode applies.
        if (triggerMode == 0) triggerMode = nativeAd2.getAdSlot().externalTriggerMode;
        if (triggerMode == 1) {
            // Cache time 15 gives ratio 1.5; if that is 0 or below, external sensitivity 20 gives
            // 2.0.
            ratio = 0.1f * nativeAd2.getCacheTime();
            if (ratio <= 0) ratio = 0.1f * nativeAd2.getAdSlot().externalSensitivity;
        } else {
            ratio = 0f;
        }
    }

    @Override
    public int getEcpm() {
        if (nativeAd == null) return 0;
        YYLog.logD("YYDspNativeAdObj", "广告商dsp" + nativeAd.getBrandName() + " 广告返回价格:" + getPrice() + " 比例（仅拼多多二价使用）: " + getPercent() + " 权重:" + (nativeAd.getStyleType() / 100F));
        YYLog.logD("YYDspNativeAdObj", "返回的价格：" + (int) ((float) getPrice() * getPercent()));
        // Truncates the scaled price: raw 1000 with ecpmPercent 0.9 gives 900.
        return (int) ((float) getPrice() * getPercent());
    }

    @Override
    public int getPrice() {
        if (nativeAd == null) return 0;
        return nativeAd.getEcpm();
    }

    @Override
    public int getFloorPrice() {
        if (nativeAd == null) return 0;
        return nativeAd.getFloorPrice();
    }

    @Override
    public int getAdType() {
        if (nativeAd == null) return 0;
        return nativeAd.getAdType();
    }

    @Override
    public String getAdSource() {
        if (nativeAd == null) return "";
        return nativeAd.getBrandName();
    }

    @Override
    public String getId() {
        if (nativeAd == null) return "";
        return nativeAd.getId();
    }

    @Override
    public String getRequestId() {
        if (nativeAd == null) return "";
        return nativeAd.getRequestId();
    }

    /**
     * For brand qhapi, PriceCalculator decides the price. Otherwise, with no positive second price
     * the result is getEcpm divided by windPercent: 900 over 0.5 gives 1800. With a second price,
     * only the ratio share of the gap above it is kept before dividing.
     */
    public int computeBidPrice(int secondPrice) {
        if (nativeAd == null) return 0;
        float windPercent = getWindPercent();
        if ("qhapi".equals(nativeAd.getBrandName())) {
            return PriceCalculator.calculate(getEcpm(), getPrice(), secondPrice, windPercent);
        }
        if (secondPrice <= 0) {
            return (int) ((float) getEcpm() / windPercent);
        }
        float ratio = getEcpmPercent();
        if (AdSdk.config.debug) {
            if ("pdd".equals(nativeAd.getBrandName())) {
                String message = "开始拼多多二价处理 拼多多报价：" + getPrice() + " 拼多多真实价格: " + getEcpm() + " 排名第二价格: " + secondPrice + " 百分比：" + ratio + " windPercent：" + windPercent + " 排名第二的价格：" + secondPrice + " 结算价格：" + (int) (((float) (getEcpm() - secondPrice) * ratio + secondPrice) / windPercent);
            } else if ("meituan".equals(nativeAd.getBrandName())) {
                String message = "开始美团二价处理 美团报价：" + getPrice() + " mt真实价格: " + getEcpm() + " 排名第二价格: " + secondPrice + " 百分比：" + ratio + " windPercent：" + windPercent + " 排名第二的价格：" + secondPrice + " 结算价格：" + (int) (((float) (getEcpm() - secondPrice) * ratio + secondPrice) / windPercent);
            }
        }
        // getEcpm 900, second price 500, ratio 0.5 and windPercent 1 give (400 × 0.5 + 500) / 1 =
        // 700.
        return (int) (((float) (getEcpm() - secondPrice) * ratio + secondPrice) / windPercent);
    }

    @Override
    public void biddingSuccess(int secondPrice) {
        if (nativeAd == null) {
            YYLog.logD(TAG, "biddingSuccess return: ");
            return;
        }
        // Only in two-price mode is the computed price charged and kept for getWinPrice; otherwise
        // the ad gets secondPrice as given.
        if (isBivalence()) {
            YYLog.logD(TAG, "isBivalence: ");
            bidPrice = computeBidPrice(secondPrice);
            nativeAd.setPrice(bidPrice);
        } else {
            YYLog.logD(TAG, "isBivalence false");
            nativeAd.setPrice(secondPrice);
        }
        return;
    }

    @Override
    public int getWinPrice() {
        return bidPrice;
    }

    @Override
    public void biddingFail(int winPrice, int reason, String message) {
        if (nativeAd == null) {
            return;
        }
        // The ad receives the winning price, reason code and message of the lost auction.
        nativeAd.reportEvent(winPrice, reason, message);
    }

    @Override
    public void onDestroy() {
        if (nativeAd == null) return;
        nativeAd.onDestroy();
        // Clearing the reference makes later calls, including a second onDestroy, take the null
        // fallbacks instead of touching the destroyed ad.
        nativeAd = null;
    }

    @Override
    public void onPause() {
        if (nativeAd == null) return;
        nativeAd.onPause();
    }

    @Override
    public void onResume() {
        if (nativeAd == null) return;
        nativeAd.onResume();
    }

    @Override
    public int getStatusCode() {
        if (nativeAd == null) {
            return 0;
        }
        // Reports the ad's getMaxRetry value, or 0 without an ad.
        return nativeAd.getMaxRetry();
    }

}
