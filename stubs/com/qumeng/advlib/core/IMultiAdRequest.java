// Stand-in for the Qumeng ad SDK's IMultiAdRequest: sends an ad request.
package com.qumeng.advlib.core;

public interface IMultiAdRequest {
    void invokeADV(AdRequestParam param);
}
