package ad.core2;

import android.view.View;

import app.ad.sdk.base.response.AdResponse;
import app.ads.sdk.report.bidding.BiddingReportBean;

/**
 * 处理广告数据展示和业务
 */
public interface AdPresenter extends AdResponse {

    /**
     * Ad data behind this presenter; AdEventHelper reads its slot to skip reporting for hidden
     * slots.
     */
    AdInfo getAdInfo();

    void prepareAd();

    void showAd2();

    void startAd();

    void onRewardClick();

    boolean isAdShowing();

    void onAdClose();

    boolean isValid();

    boolean isReady();

    void destroy();

    int getShowType();

    void pause();

    void resume();

    int getAdStatus();

    /** Tells a winning ad its price; ads name it this way or {@link #reportWin}. */
    default void setAdStatus(int status) {
        BidNotices.win(this, status);
    }

    void attachView(View rootView);

    /** Tells a losing ad the bidding outcome; ads name it this way or {@link #reportBidResult}. */
    default void reportClickResult(int resultCode, int clickCount, String errorInfo, BiddingReportBean reportBean) {
        BidNotices.loss(this, resultCode, clickCount, errorInfo, reportBean);
    }

    /** The ad's info under the name the views and filters use. */
    default AdInfo getAdContent() {
        return getAdInfo();
    }

    /** Tells a losing ad the bidding outcome, as {@link #reportClickResult} does. */
    default void reportBidResult(int price, int status, String winner, BiddingReportBean reportBean) {
        BidNotices.loss(this, price, status, winner, reportBean);
    }

    default void reportWin(int price) {
        BidNotices.win(this, price);
    }

    default void notifyLoss(int price, int status, String winner, BiddingReportBean reportBean) {
        reportClickResult(price, status, winner, reportBean);
    }

    /** Loss notice under the name the Huawei ads use. */
    default void reportBiddingResult(int price, int status, String winner, BiddingReportBean reportBean) {
        reportClickResult(price, status, winner, reportBean);
    }
}
