package app.ad.sdk.base.response;

import ad.core2.AdInfo;
import app.ads.sdk.report.bidding.BiddingReportBean;

/**
 * A loaded ad as the pools handle it: its info, its validity, and the bidding notices. Every
 * AdPresenter is one.
 */
public interface AdResponse {

    AdInfo getAdInfo();

    boolean isValid();

    void destroy();

    void setAdStatus(int status);

    void reportClickResult(int resultCode, int clickCount, String errorInfo, BiddingReportBean reportBean);

    default void notifyLoss(int price, int status, String winner, BiddingReportBean reportBean) {
        reportClickResult(price, status, winner, reportBean);
    }

    /** A bidding ad is billed at the next price below it. */
    default boolean useSecondPrice() {
        return getAdInfo().isBidding();
    }

    /** Tells the ad it won, at this price. */
    default void notifyWin(int price) {
        setAdStatus(price);
    }
}
