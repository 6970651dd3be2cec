package app.base.ad.page.manager.banner.pool;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import ad.core2.AdPresenter;

/** The ads exposed on the reader page since the last multi-ad group was shown there. */
public class AdPoolManager {

    private static final AdPoolManager INSTANCE = new AdPoolManager();

    private final List<AdPresenter> ads = new ArrayList<>();
    /** The multi-ad group each exposed ad was shown in ("" for a single ad). */
    private final Map<AdPresenter, String> groups = new HashMap<>();

    public static AdPoolManager getInstance() {
        return INSTANCE;
    }

    public synchronized void addAd(AdPresenter ad) {
        ads.add(ad);
    }

    /** A new multi-ad group starts a new record. */
    public synchronized void clear() {
        ads.clear();
        groups.clear();
    }

    public synchronized void addAdWithGroup(AdPresenter ad, String groupId) {
        groups.put(ad, groupId);
    }

    /** The reader insert screen's names: a multi-ad group or a splash takes the page anew. */
    public void resetPool() {
        clear();
    }

    public void clearPool() {
        clear();
    }
}
