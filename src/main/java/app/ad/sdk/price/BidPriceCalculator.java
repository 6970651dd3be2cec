package app.ad.sdk.price;

import app.ad.sdk.bid.result.BidResult;
import app.ads.sdk.report.bidding.BiddingReportBean;
import app.ad.sdk.policy.AdPolicyHandler;

/** The loss report of an ad against the winner, as {@link AdPolicyHandler#buildReport} makes it. */
public class BidPriceCalculator {

    public static BidResult calculate(int price, String cp, int winPrice, String winCp, boolean bidding) {
        BiddingReportBean report = AdPolicyHandler.buildReport(price, cp, winPrice, winCp, bidding);
        return new BidResult(report.price, report.winner, report.priceFactor);
    }
}
