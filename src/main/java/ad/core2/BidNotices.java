package ad.core2;

import java.util.ArrayList;
import java.util.List;

import app.ads.sdk.report.bidding.BiddingReportBean;

/**
 * Passes a win or loss notice to both names of it on an ad. The ad overrides one name; the other
 * comes back here and is dropped, because the ad is already being told.
 */
final class BidNotices {
    private static final ThreadLocal<List<AdPresenter>> WINS = ThreadLocal.withInitial(ArrayList::new);
    private static final ThreadLocal<List<AdPresenter>> LOSSES = ThreadLocal.withInitial(ArrayList::new);

    private BidNotices() {
    }

    private static boolean begin(List<AdPresenter> telling, AdPresenter ad) {
        for (AdPresenter a : telling) {
            if (a == ad) return false;
        }
        telling.add(ad);
        return true;
    }

    static void win(AdPresenter ad, int price) {
        List<AdPresenter> telling = WINS.get();
        if (!begin(telling, ad)) return;
        try {
            ad.setAdStatus(price);
            ad.reportWin(price);
        } finally {
            telling.remove(telling.size() - 1);
        }
    }

    static void loss(AdPresenter ad, int price, int status, String winner, BiddingReportBean report) {
        List<AdPresenter> telling = LOSSES.get();
        if (!begin(telling, ad)) return;
        try {
            ad.reportClickResult(price, status, winner, report);
            ad.reportBidResult(price, status, winner, report);
        } finally {
            telling.remove(telling.size() - 1);
        }
    }
}
