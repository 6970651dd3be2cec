package app.ad.sdk.view.manager.strategy;

import java.util.ArrayList;
import java.util.List;

import ad.sdk.request.AdRequest;
import app.ad.sdk.core.config.AdSourceInfo;

/**
 * Asks all sources of a list at once (concurrent mode). For Toutiao sources it also builds the
 * round hints: the round number and the code id of the first source.
 */
public class AdSignalProvider extends AdPoolDelegate implements app.ad.sdk.base.loader.strategy.BiddingLoadStrategy {
    private int round;

    public AdSignalProvider(int siteId, List<AdSourceInfo> adList, List<AdSourceInfo> secondaryAdList) {
        super(siteId, adList, secondaryAdList);
    }

    @Override
    protected void buildLayers(List<AdSourceInfo> sources, List<List<AdSourceInfo>> out) {
        if (!sources.isEmpty()) {
            out.add(new ArrayList<>(sources));
        }
    }

    @Override
    public void reset() {
        super.reset();
        round++;
    }

    public AdRequest buildRequest(AdSourceInfo info) {
        String primeRit = layers.isEmpty() || layers.get(0).isEmpty() ? info.placeId : layers.get(0).get(0).placeId;
        return new AdRequest.AdRequestBuilder().setLoadSeq(round).setPrimeRit(primeRit).build();
    }

    public AdRequest buildSignal(AdSourceInfo info) {
        return buildRequest(info);
    }

    public AdRequest getRequestParams(AdSourceInfo info) {
        return buildRequest(info);
    }

    public AdRequest getSignals(AdSourceInfo info) {
        return buildRequest(info);
    }

    /** The round hints as the token one source's request carries. */
    public String getBidToken(AdSourceInfo info) {
        AdRequest request = buildRequest(info);
        return request.loadSeq + "_" + request.primeRit;
    }
}
