package app.ad.sdk.bid.result;

import app.ads.sdk.report.bidding.BiddingReportBean;

/** A bidding outcome as the splash pool names it. */
public class BidResult extends BiddingReportBean {

    public BidResult(int price, String winner, int priceFactor) {
        super(price, winner, priceFactor);
    }
}
