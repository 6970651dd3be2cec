package app.ad.sdk.policy;

import java.util.HashMap;
import java.util.Map;

import app.ads.sdk.report.bidding.BiddingReportBean;

/**
 * The bidding outcome a losing ad reports, and the record of what each site last showed (which
 * the interval policies read through {@link #lastShown}).
 */
public class AdPolicyHandler {
    private static final Map<Integer, String> LAST_SHOWN = new HashMap<>();

    /**
     * The loss report of an ad that bid (or was priced) {@code price} against the winner's
     * {@code winPrice}. A bidding loser learns the winner's network; a fixed-price loser only the
     * winning price. The factor is the loser's price in percent of the winning one.
     */
    public static BiddingReportBean buildReport(int price, String cp, int winPrice, String winCp, boolean bidding) {
        int factor = winPrice > 0 ? price * 100 / winPrice : 0;
        return new BiddingReportBean(winPrice, bidding ? winCp : String.valueOf(winPrice), factor);
    }

    public static BiddingReportBean computeBidResult(int price, String cp, int winPrice, String winCp, boolean bidding) {
        return buildReport(price, cp, winPrice, winCp, bidding);
    }

    public static BiddingReportBean buildBiddingReport(int price, String cp, int winPrice, String winCp, boolean bidding) {
        return buildReport(price, cp, winPrice, winCp, bidding);
    }

    public static BiddingReportBean createReport(int price, String cp, int winPrice, String winCp, boolean bidding) {
        return buildReport(price, cp, winPrice, winCp, bidding);
    }

    /** Records the ad a site shows: its network and price. */
    public static synchronized void apply(int siteId, int ecpm, String cp) {
        LAST_SHOWN.put(siteId, cp + ":" + ecpm);
    }

    public static void applyPolicy(int siteId, int ecpm, String cp) {
        apply(siteId, ecpm, cp);
    }

    /** Records the position a pooled ad of a pool site was used for. */
    public static synchronized void record(int poolSiteId, int positionId, String cp) {
        LAST_SHOWN.put(poolSiteId, cp + "@" + positionId);
    }

    public static synchronized String lastShown(int siteId) {
        return LAST_SHOWN.get(siteId);
    }
}
