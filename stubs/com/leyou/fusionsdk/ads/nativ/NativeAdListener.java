// Stand-in for the Leyou FusionAd SDK's NativeAdListener: results and events of a native ad request.
package com.leyou.fusionsdk.ads.nativ;

import java.util.List;

public interface NativeAdListener {
    void onNativeAdLoad(List<NativeAd> list);

    void onError(int adType, int code, String msg);

    void onAdShow(NativeAd ad);

    void onAdClicked(NativeAd ad);
}
