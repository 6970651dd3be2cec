package app.ad.sdk.view.manager.strategy;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

import app.ad.sdk.core.config.AdSourceInfo;

/** Asks the sources by priority, highest first; sources of equal priority are asked together. */
public class PriorityAdapter extends AdPoolDelegate {

    public PriorityAdapter(int siteId, List<AdSourceInfo> adList, List<AdSourceInfo> secondaryAdList) {
        super(siteId, adList, secondaryAdList);
    }

    @Override
    protected void buildLayers(List<AdSourceInfo> sources, List<List<AdSourceInfo>> out) {
        TreeMap<Integer, List<AdSourceInfo>> byPriority = new TreeMap<>((a, b) -> b - a);
        for (AdSourceInfo info : sources) {
            List<AdSourceInfo> layer = byPriority.get(info.priority);
            if (layer == null) {
                layer = new ArrayList<>();
                byPriority.put(info.priority, layer);
            }
            layer.add(info);
        }
        out.addAll(byPriority.values());
    }
}
