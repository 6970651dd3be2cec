/*
 * Native ad view that also reports video traits, ad and template type, and the promoted app's
 * package, version and permission count.
 */
package app.ad.info;

import ad.core.base.NativeAdApi;

public interface AdAppInfo extends NativeAdApi {

    boolean isVideoAd();

    int getVideoDuration();

    boolean isAutoPlay();

    int getAdType();

    String getPackageName();

    int getTemplateType();

    boolean isDownloadApp();

    String getAppVersion();

    int getPermissionCount();
}
