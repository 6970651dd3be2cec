/*
 * Adapts a NativeAd2 to the BaseRenderAd and NativeAdApi contract, with the view supplied by the
 * SDK. createView returns the ad's own view, while most text, icon and app-info getters return
 * null and prepareAd, attachView, startAd and showAd2 do nothing. bindNativeView records an
 * impression on the root view and binds the click views with a listener that turns SDK events into
 * the base class callbacks. onActivityReady shows the ad in the given activity, and the lifecycle
 * and bidding calls pass through to the ad after a null check.
 */
package ad.adapter.nativead2;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;

import com.evveza.ad.base.response.app.YYAdAppInfo;

import ad.core.render.BaseRenderAd;
import ad.core.state.AdPresenterListener;
import app.ad.sdk.base.slot.AdSlot;
import ad.core.base.NativeAdApi;
import app.ads.sdk.report.bidding.BiddingReportBean;
import app.sdk.AdSdk;
import ad.nativead.NativeAd2;
import ad.nativead.NativeAdInteractionListener;

import java.util.ArrayList;
import java.util.List;

public class NativeAdWrapper extends BaseRenderAd<NativeAd2, View> implements NativeAdApi {
    public NativeAdWrapper(NativeAd2 nativeAd, AdSlot adSlot) {
        super(nativeAd, adSlot);
    }

    @Override
    public View createView(Context context) {
        if (nativeAd == null) {
            return null;
        }
        return nativeAd.getView(context);
    }

    @Override
    public boolean isCustomRender() {
        return true;
    }

    @Override
    public void prepareAd() {

    }

    @Override
    public void attachView(View customView) {

    }

    @Override
    public void startAd() {

    }

    @Override
    public String getBrandName2() {
        return null;
    }

    @Override
    public void bindNativeView(View root, View interactive, View close, List<View> clicks,
                               List<View> exposes,
                               List<View> downloads,
                               AdPresenterListener listener) {
        // The superclass binding runs even without a wrapped ad. Only root and the click views are
        // passed to the SDK; the other view lists reach only the superclass.
        super.bindNativeView(root, interactive, close, clicks, exposes, downloads, listener);
        if (nativeAd == null) {
            return;
        }
        // The impression is recorded on the root view as soon as the views are bound, before the
        // SDK's exposure callback can fire.
        nativeAd.recordImpression(root);
        nativeAd.bindViews(root, clicks, new NativeAdInteractionListener() {
            @Override
            public void onAdStart() {
                NativeAdWrapper.this.onStart();
            }

            @Override
            public void onAdDismiss() {
                NativeAdWrapper.this.onClose2();
            }

            @Override
            public void onAdClick() {
                try {
                    if (nativeAd != null) {
                        // On a click, the SDK's click data is copied into the ad info before
                        // onPrepare runs; exceptions are printed and swallowed.
                        getAdInfo().getExtra().clickData = nativeAd.getClickData();
                    }
                    NativeAdWrapper.this.onPrepare();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onAdClose() {
                // The qualified call targets the wrapper's own onAdClose, not this listener
                // method, so it does not recurse.
                NativeAdWrapper.this.onAdClose();
            }

            @Override
            public void onAdError(int code, String message) {
                NativeAdWrapper.this.onError2(code, message);
            }

            @Override
            public void onAdExposed() {
                NativeAdWrapper.this.onShow();
            }

            @Override
            public void onStartDownload() {
                // The start of a download maps to onRelease; download-finished, installed and
                // progress events are ignored.
                NativeAdWrapper.this.onRelease();
            }

            @Override
            public void onDownloadFinished() {

            }

            @Override
            public void onInstalled() {

            }

            @Override
            public void onDownloadProgress(int percent) {

            }
        });
    }

    @Override
    public void resume() {
        if (nativeAd == null) {
            return;
        }
        nativeAd.onResume();
    }

    @Override
    public void pause() {
        if (nativeAd == null) {
            return;
        }
        nativeAd.onPause();
    }

    @Override
    public void destroy() {
        if (nativeAd != null) {
            nativeAd.onDestroy();
        }
        super.destroy();
    }

    @Override
    public View getAdBadgeView() {
        return null;
    }

    @Override
    public List<String> getImageUrls() {
        // Returns null when there is no wrapped ad. Otherwise the single image URL is wrapped in a
        // list, which is empty when the URL is null.
        if (nativeAd == null) {
            return null;
        }
        String url = nativeAd.getImageUrl();
        List<String> list = new ArrayList<>();
        if (url != null) {
            list.add(url);
        }
        return list;
    }

    @Override
    public String getTrackingUrl() {
        return null;
    }

    @Override
    public boolean lacksAppInfo() {
        // Always true, which matches getAppInfo returning null.
        return true;
    }

    @Override
    public YYAdAppInfo getAppInfo() {
        return null;
    }

    @Override
    public String getTitle() {
        return null;
    }

    @Override
    public String getDesc() {
        return null;
    }

    @Override
    public String getIconUrl() {
        return null;
    }

    @Override
    public String getLogoUrl() {
        return null;
    }

    @Override
    public View getIconView() {
        return null;
    }

    @Override
    public Bitmap getLogoBitmap(Context context) {
        return null;
    }

    @Override
    public void showAd2() {

    }

    @Override
    public void onActivityReady(Activity activity) {
        // The superclass handles the activity first, and then the ad is shown in it.
        super.onActivityReady(activity);
        if (nativeAd == null) {
            return;
        }
        nativeAd.show(activity);
    }

    @Override
    public boolean isAdShowing() {
        if (this.nativeAd == null) {
            return false;
        } else {
            // Whether the ad is showing is asked of the SDK singleton by cp and ad source.
            return AdSdk.getInstance().isAdShowing(this.getCp(), this.nativeAd.getAdSource());
        }
    }

    @Override
    public void reportClickResult(int winPrice, int originPrice, String winBuyer, BiddingReportBean internal) {
        if (nativeAd == null) {
            return;
        }
        // An originPrice of 0 reports the bidding loss with reason 2, and any other value reports
        // reason 1.
        if (originPrice == 0) {
            nativeAd.biddingFail(winPrice, 2, winBuyer);
        } else {
            nativeAd.biddingFail(winPrice, 1, winBuyer);
        }
    }

    @Override
    public int getAdStatus() {
        if (nativeAd == null) {
            return 0;
        }
        return nativeAd.getAdStatus();
    }

    @Override
    public int getShowType() {
        if (nativeAd == null) {
            return 0;
        }
        return nativeAd.getShowType();
    }

    @Override
    public boolean isValid() {
        if (nativeAd == null) {
            return false;
        }
        return nativeAd.isValid();
    }

    @Override
    public void setAdStatus(int i) {
        // The win notice: reports the bidding win to the SDK with the winning price.
        if (nativeAd == null) {
            return;
        }
        nativeAd.biddingSuccess(i);
    }

    @Override
    public int getWinPrice() {
        if (nativeAd == null) {
            return 0;
        }
        return nativeAd.getWinPrice();
    }

    @Override
    public boolean isReady() {
        if (nativeAd == null) {
            return false;
        }
        // Readiness here is the same as the ad's validity; no load or ad status is compared.
        return nativeAd.isValid();
    }
}
