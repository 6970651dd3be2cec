package app.ad.sdk.view.manager.strategy;

import java.util.ArrayList;
import java.util.List;

import app.ad.sdk.core.config.AdSourceConfig;
import app.ad.sdk.core.config.AdSourceInfo;
import app.sdk.ad.base.load.flag.RequestFlag;

/**
 * Decides which sources of a site's config a pool asks next. The sources form layers; each call of
 * {@link #getAds} hands out the next layer, and the secondary list follows the primary one. A full
 * pool asks no more layers until it is reset.
 */
public abstract class AdPoolDelegate {
    public final int siteId;
    public final RequestFlag requestFlag = new RequestFlag();
    public final RequestFlag flags = requestFlag;
    protected final List<List<AdSourceInfo>> layers = new ArrayList<>();
    protected int nextLayer;
    protected boolean poolFull;
    protected boolean refreshing;

    protected AdPoolDelegate(int siteId, List<AdSourceInfo> adList, List<AdSourceInfo> secondaryAdList) {
        this.siteId = siteId;
        buildLayers(adList == null ? new ArrayList<>() : adList, layers);
        if (secondaryAdList != null && !secondaryAdList.isEmpty()) {
            buildLayers(secondaryAdList, layers);
        }
    }

    /** Splits one list into layers and appends them. */
    protected abstract void buildLayers(List<AdSourceInfo> sources, List<List<AdSourceInfo>> out);

    /** The next layer as source configs; empty when the pool is full or no layer is left. */
    public List<AdSourceConfig> getAds(int originId, int siteId) {
        List<AdSourceConfig> ads = new ArrayList<>();
        if (poolFull || nextLayer >= layers.size()) return ads;
        for (AdSourceInfo info : layers.get(nextLayer++)) {
            ads.add(new AdSourceConfig(info));
        }
        return ads;
    }

    /** Whether another layer can still be asked. */
    public boolean isReady() {
        return !poolFull && nextLayer < layers.size();
    }

    public boolean hasMoreLayers() {
        return nextLayer < layers.size();
    }

    /** Starts over at the first layer for a new round. */
    public void reset() {
        nextLayer = 0;
        poolFull = false;
    }

    public void prepare() {
        reset();
    }

    public void setPoolFull(boolean full) {
        poolFull = full;
    }

    public void setFull(boolean full) {
        setPoolFull(full);
    }

    public void setReachedLimit(boolean reached) {
        setPoolFull(reached);
    }

    public void setRefreshing(boolean refreshing) {
        this.refreshing = refreshing;
    }

    /** A layer answered; the plain delegates have nothing to count. */
    public void onLayerFinished() {
    }

    public void onRoundEnd() {
        onLayerFinished();
    }

    /** An ad entered the pool. */
    public void onAdReceived(Object ad) {
    }

    public void onAdAdded(Object ad) {
        onAdReceived(ad);
    }

    public void onAdPooled(Object ad) {
        onAdReceived(ad);
    }
}
