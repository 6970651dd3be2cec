package app.ad.sdk.view.manager.strategy;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import app.ad.sdk.core.config.AdSourceInfo;

/**
 * Asks one source at a time, and starts each round at the source after the last one asked, so the
 * sources take turns in the config's order. A round resets the delegate more than once (the
 * manager at its start, the pool on each fetch), so only the sources handed out move back.
 */
public class RotationAdapter extends AdPoolDelegate {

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
        if (!layers.isEmpty()) {
            Collections.rotate(layers, -nextLayer);
        }
        super.reset();
    }
}
