package app.ad.sdk.view.manager.strategy;

import java.util.ArrayList;
import java.util.List;

import app.ad.sdk.core.config.AdSourceInfo;

/**
 * The first splash of a new install: the secondary sources are asked first, one at a time, then
 * the primary ones.
 */
public class RedirectAdapter extends AdPoolDelegate {

    public RedirectAdapter(int siteId, List<AdSourceInfo> adList, List<AdSourceInfo> secondaryAdList) {
        super(siteId, secondaryAdList, adList);
    }

    @Override
    protected void buildLayers(List<AdSourceInfo> sources, List<List<AdSourceInfo>> out) {
        for (AdSourceInfo info : sources) {
            List<AdSourceInfo> layer = new ArrayList<>();
            layer.add(info);
            out.add(layer);
        }
    }
}
