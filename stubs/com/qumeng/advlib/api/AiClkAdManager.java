// Stand-in for the Qumeng ad SDK's AiClkAdManager: makes ad requests, which answer with one ad made from
// the request.
package com.qumeng.advlib.api;

import com.qumeng.advlib.core.AdRequestParam;
import com.qumeng.advlib.core.IMultiAdObject;
import com.qumeng.advlib.core.IMultiAdRequest;

public final class AiClkAdManager {
    private static final AiClkAdManager INSTANCE = new AiClkAdManager();

    private AiClkAdManager() {
    }

    public static AiClkAdManager getInstance() {
        return INSTANCE;
    }

    public IMultiAdRequest createAdRequest() {
        return param -> {
            if (param.getAdLoadListener() != null) {
                param.getAdLoadListener().onADLoaded(IMultiAdObject.create(param));
            }
        };
    }
}
