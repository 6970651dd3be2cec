// Stand-in for the JD ad SDK's JADMaterialData: the texts and images of one native ad.
package com.jd.ad.sdk.dl.addata;

import java.util.Collections;
import java.util.List;

public class JADMaterialData {
    private final String slotId;

    public JADMaterialData(String slotId) {
        this.slotId = slotId;
    }

    public String getTitle() {
        return "广告" + slotId;
    }

    public String getDescription() {
        return "广告位" + slotId;
    }

    public List<String> getImageUrls() {
        return Collections.singletonList("http://ads.example/creative/" + slotId + ".png");
    }
}
