package app.sdk.ad.loader.group;

import java.util.ArrayList;
import java.util.List;

import ad.core2.AdPresenter;

/**
 * The ads one handler request brought back, in pool order, as handed to the handler listener.
 */
public class AppAdGroup {

    private final List<AdPresenter> ads = new ArrayList<>();

    public AppAdGroup(List<? extends AdPresenter> ads) {
        if (ads != null) {
            this.ads.addAll(ads);
        }
    }

    /**
     * The first ad, the one the handler renders; null for an empty group.
     */
    public AdPresenter getAd() {
        return ads.isEmpty() ? null : ads.get(0);
    }

    public List<AdPresenter> getAds() {
        return ads;
    }
}
