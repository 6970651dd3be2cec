package app.ad.sdk.view.manager.strategy;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import app.ad.sdk.core.config.AdSourceInfo;

/**
 * Asks one source at a time, and starts each round one source further on, so every source gets
 * to be first in turn.
 */
public class RotationAdapter extends AdPoolDelegate {
    private int rounds;

    public RotationAdapter(int siteId, List<AdSourceInfo> adList, List<AdSourceInfo> secondaryAdList) {
        super(siteId, adList, secondaryAdList);
    }

    @Override
    protected void buildLayers(List<AdSourceInfo> sources, List<List<AdSourceInfo>> out) {
        for (AdSourceInfo info : sources) {
            List<AdSourceInfo> layer = new ArrayList<>();
            layer.add(info);
            out.add(layer);
        }
    }

    @Override
    public void reset() {
        super.reset();
        if (!layers.isEmpty()) {
            Collections.rotate(layers, rounds++ == 0 ? 0 : -1);
        }
    }
}
