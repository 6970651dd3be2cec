// Stand-in for the vivo ad SDK's VivoNativeAd: loads as many native ads as asked for, made from the request.
package com.vivo.mobilead.nativead;

import android.app.Activity;

import com.vivo.ad.nativead.NativeAdListener;
import com.vivo.ad.nativead.NativeResponse;

import java.util.ArrayList;
import java.util.List;

public class VivoNativeAd {
    private final NativeAdParams params;
    private final NativeAdListener listener;

    public VivoNativeAd(Activity activity, NativeAdParams params, NativeAdListener listener) {
        this.params = params;
        this.listener = listener;
    }

    public void loadAd() {
        List<NativeResponse> list = new ArrayList<>();
        for (int i = 0; i < Math.max(1, params.getAdCount()); i++) {
            list.add(new NativeResponse(params.getPositionId(), listener));
        }
        listener.onADLoaded(list);
    }
}
