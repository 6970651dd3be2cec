/*
 * Wraps an ad SDK multi-ad object as a native ad for the host framework. Callers read text, image
 * URLs and media size from it, and bind views so that SDK exposure, click and failure events reach
 * the base class's onShow, onPrepare and onError2. It also sends bidding outcomes back to the SDK.
 * Most accessors return an empty or zero value when the wrapped object is null. createView caches
 * the SDK video view in sdkView, and destroy releases the SDK object before the base class cleans
 * up.
 */
package g.f0.a.o.o.qttnative;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.Pair;
import android.view.View;
import android.view.ViewGroup;

import com.qumeng.advlib.core.AppInformation;
import com.qumeng.advlib.core.IMultiAdObject;
import com.evveza.ad.base.response.app.YYAdAppInfo;

import ad.core.base.NativeAdObj;
import ad.core.state.AdPresenterListener;
import app.ad.sdk.base.slot.AdSlot;
import app.ads.sdk.report.bidding.BiddingReportBean;
import app.ad.sdk.platform.qtt.QttAdUtils;

import java.util.ArrayList;
import java.util.List;

public class QttNativeAd extends NativeAdObj<IMultiAdObject, View> {
    public QttNativeAd(IMultiAdObject nativeAd, AdSlot adSlot) {
        super(nativeAd, adSlot);
    }

    @Override
    public void attachView(View view) {
    }

    @Override
    public void bindNativeView(View parentView,
                               View disLikeView, View closeView,
                               List<View> clickableArray,
                               List<View> creativeArrays, List<View> downloadArrays,
                               AdPresenterListener listener) {
        // The base binding runs before the null check, so the framework's own view state is set up
        // even when there is no SDK object to bind.
        super.bindNativeView(parentView, disLikeView, closeView,
                clickableArray, creativeArrays, downloadArrays, listener);
        if (nativeAd == null){
            return;
        }
        // parentView is cast to ViewGroup, so a plain View here throws ClassCastException. Only
        // clickableArray is registered with the SDK; the creative and download lists are not
        // passed on.
        nativeAd.bindEvent((ViewGroup) parentView, clickableArray, new IMultiAdObject.ADEventListener() {
            @Override
            public void onADExposed() {
                onShow();
            }

            @Override
            public void onAdClick() {
                onPrepare();
            }

            @Override
            public void onAdFailed(String s) {
                // SDK failures are reported with code 0 and the SDK's message.
                onError2(0, s);
            }
        });
    }

    @Override
    public void onViewDetach() {
    }

    @Override
    public void reportWin(int minECPM) {
        if (nativeAd == null){
            return;
        }
        // Exceptions from the SDK win notice are caught and printed, so a bidding report never
        // propagates an error to the caller.
        try {
            nativeAd.winNotice(minECPM);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    @Override
    public void reportBidResult(int price, int type, String msg, BiddingReportBean report) {
        if (nativeAd == null) {
            return;
        }
        try {
            // Only type values 2, 4 and 0 send a loss notice, each with its own fixed reason code
            // and a winner name mapped from msg by QttAdUtils. Any other type sends nothing.
            if (type == 2){
                nativeAd.lossNotice(price, "1001", QttAdUtils.toWinnerName(msg));
            } else if (type == 4){
                nativeAd.lossNotice(price, "1002", QttAdUtils.toWinnerName(msg));
            } else if (type == 0){
                nativeAd.lossNotice(price, "100", QttAdUtils.toWinnerName(msg));
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    @Override
    public String getDesc() {
        if (nativeAd == null){
            return "";
        }
        return nativeAd.getDesc();
    }

    @Override
    public String getTitle() {
        if (nativeAd == null){
            return "";
        }
        return nativeAd.getTitle();
    }

    @Override
    public String getIconUrl() {
        if (nativeAd == null){
            return "";
        }
        return nativeAd.getAppLogoUrl();
    }

    @Override
    public List<String> getImageUrls() {
        if (nativeAd == null){
            return new ArrayList<>();
        }
        return nativeAd.getImageUrls();
    }

    @Override
    public boolean isValid() {
        // Age is measured from createTime against a duration supplied by QttAdUtils. The check
        // does not look at nativeAd, so a wrapper around a null object can still count as valid.
        return System.currentTimeMillis() - createTime < QttAdUtils.getValidDuration();
    }

    @Override
    public int getHeight() {
        if (nativeAd == null){
            return 0;
        }
        // The media size pair is read as (width, height): getHeight returns second and getWidth
        // returns first.
        Pair<Integer, Integer> pair = nativeAd.getMediaSize();
        if (pair == null){
            return 0;
        }
        return pair.second;
    }

    @Override
    public int getWidth() {
        if (nativeAd == null){
            return 0;
        }
        Pair<Integer, Integer> pair = nativeAd.getMediaSize();
        if (pair == null){
            return 0;
        }
        return pair.first;
    }

    @Override
    public boolean isVertical() {
        // A null SDK object counts as vertical, but a missing media size counts as not vertical.
        if (nativeAd == null){
            return true;
        }
        Pair<Integer, Integer> pair = nativeAd.getMediaSize();
        if (pair == null){
            return false;
        }
        // Strict comparison: a 720x1280 size is vertical, while 1280x720 or a square size is not.
        return pair.first < pair.second;
    }

    @Override
    public void destroy() {
        // The SDK object is released first, then the base class runs its own cleanup.
        if (nativeAd != null){
            nativeAd.destroy();
        }
        super.destroy();
    }

    @Override
    public Bitmap getLogoBitmap(Context context) {
        return null;
    }

    @Override
    public String getBrandName() {
        return null;
    }

    @Override
    public View createView(Context context) {
        if (nativeAd == null){
            return null;
        }
        // The SDK video view is created once and cached in sdkView, so later calls return the same
        // view.
        if (sdkView != null) {
            return sdkView;
        }
        sdkView = nativeAd.getVideoView(context);
        return sdkView;
    }

    @Override
    public String getLogoUrl() {
        return null;
    }

    @Override
    public String getButtonText() {
        return null;
    }

    @Override
    public View getCloseView() {
        return null;
    }

    @Override
    public View getIconView() {
        return null;
    }

    @Override
    public void pause() {

    }

    @Override
    public void resume() {
    }

    @Override
    public void onVideoEnd() {
    }

    @Override
    public void onAdPlayComplete() {
    }

    @Override
    public YYAdAppInfo getAppInfo() {
        // App info is built only for download-type ads that have both an SDK object and its
        // AppInformation; every other case returns null.
        if (!isAppDownload()){
            return null;
        }
        if (nativeAd == null){
            return null;
        }
        AppInformation appInformation = nativeAd.getAppInformation();
        if (appInformation == null) {
            return null;
        }
        // The record mixes two sources: name and package come from the ad object, developer and
        // version come from AppInformation, and the platform code comes from getCp().
        YYAdAppInfo appInfo = new YYAdAppInfo(getCp(), nativeAd.getAppName(),
                appInformation.getDevelopers(), appInformation.appVersion, nativeAd.getAppPackageName());
        appInfo.setPermissionsUrl(appInformation.getPermissionProtocolUrl());
        appInfo.setPrivacyAgreement(appInformation.getPrivacyProtocolUrl());
        appInfo.setIntroduce(appInformation.getFunctionDescUrl());
        // No size is read from the SDK, so the APK size is set to 0.
        appInfo.setApkSizeBytes(0);
        return appInfo;
    }
}
