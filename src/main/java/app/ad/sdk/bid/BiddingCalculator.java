package app.ad.sdk.bid;

import app.ad.sdk.policy.AdPolicyHandler;
import app.ads.sdk.report.bidding.BiddingReportBean;

/** The loss report of a bidding or fixed-price ad, as AdPolicyHandler works it out. */
public final class BiddingCalculator {
    private BiddingCalculator() {
    }

    public static BiddingReportBean calculate(int price, String cp, int winPrice, String winCp, boolean bidding) {
        return AdPolicyHandler.buildReport(price, cp, winPrice, winCp, bidding);
    }
}
