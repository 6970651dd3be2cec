// Stand-in for the JD ad SDK's JADNativeLoadListener: the result of a native ad request.
package com.jd.ad.sdk.nativead;

public interface JADNativeLoadListener {
    void onLoadSuccess();

    void onLoadFailure(int code, String msg);
}
