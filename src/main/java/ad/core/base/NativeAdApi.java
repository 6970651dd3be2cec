package ad.core.base;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;

import com.evveza.ad.base.response.app.YYAdAppInfo;

import java.util.List;

import ad.core.state.AdPresenterListener;
import ad.core.state.impl.AdViewPresenter;
import app.sdk.ad.core.response.nativead.NativeAdResponse;
import app.ad.insert2.InsertAdGroupListener;

/**
 * Contract for a native ad that supplies its own view, text and image data, and optional app
 * download details.
 */
public interface NativeAdApi extends AdViewPresenter, NativeAdResponse {

    void bindNativeView(View view, View videoView, View logoView, List<View> clickViews, List<View> creativeViews, List<View> directDownLoadViews, AdPresenterListener listener);

    Bitmap getLogoBitmap(Context context);

    /** The advertiser's brand for the button; "" when the network gives none. */
    default String getBrandName2() {
        return "";
    }

    boolean isVideoSupported();

    boolean isDirectDownload();

    View getIconView();

    /** The network's "ad" badge view; none by default. */
    default View getAdBadgeView() {
        return null;
    }

    String getTitle();

    String getDesc();

    String getIconUrl();

    String getLogoUrl();

    List<String> getImageUrls();

    /** The marketing pendant image shown on the card; "" for ads without one. */
    default String getTrackingUrl() {
        return "";
    }

    YYAdAppInfo getAppInfo();

    /**
     * True when no app details such as permissions, author, privacy or version are available.
     */
    boolean lacksAppInfo();

    View getView(Context context);

    void bindToGroup(ViewGroup childView);

    void render2(Context context, InsertAdGroupListener listener);

    /** A portrait creative (taller than wide). */
    default boolean isVerticalAd() {
        return getAdInfo().getExtra().videoHeight > getAdInfo().getExtra().videoWidth;
    }

    default String getBrandName() {
        return getBrandName2();
    }

    /** The layout of the close button: 0 the plain one, 1 the one with a countdown. */
    default int getCloseLayoutType() {
        return 0;
    }

    /** An e-commerce ad (the touch config's keywords name its network or text). */
    default boolean isCommerceAd() {
        return getAdInfo().getExtra().fullScreenType == 14;
    }

    /** E-commerce ads may show only while the app's commerce switch is on. */
    default boolean isCommerceAllowed() {
        return app.sdk.AdSdk.isCommerceSwitchOn();
    }

    /** Shows the "shake" hint; no network here asks for it. */
    default boolean hasShake() {
        return false;
    }

    default boolean isShakeAllowed() {
        return hasShake();
    }
}
