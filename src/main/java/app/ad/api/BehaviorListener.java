/*
 * Callbacks through which an ad hands user actions to its host: deep links, app checks, downloads,
 * video playback, custom URLs, ad details and landing pages.
 */
package app.ad.api;

import android.app.Activity;
import android.content.Context;

import com.evveza.api.model.ApiAppInfo;

public interface BehaviorListener {
    void openDeepLink(Context context, String deepLink, String packageName);

    boolean canOpenApp(Context context, String packageName);

    void startDownload(String url, String appName, ApiAppInfo appInfo);

    void playVideo(Activity activity, String url);

    boolean handleCustomUrl(Context context, String url);

    void openAdDetail(Activity activity, String url, String appName);

    void openLandingPage(Activity activity, String url, String appName);
}
