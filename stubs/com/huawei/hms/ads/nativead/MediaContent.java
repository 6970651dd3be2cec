// Stand-in for the HMS Ads Kit's MediaContent: the media (image or video) of a native ad.
package com.huawei.hms.ads.nativead;

public class MediaContent {
}
