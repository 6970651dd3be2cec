// Stand-in for the Baidu Mobads SDK's XAdNativeResponse: the SDK's NativeResponse implementation.
package com.baidu.mobads.sdk.api;

public class XAdNativeResponse extends NativeResponse {
    XAdNativeResponse(String placeId, RequestParameters params) {
        super(placeId, params);
    }
}
