/*
 * Shared base for splash ads that wraps an SDK ad object with its slot, reports lifecycle events
 * to AdReporter and forwards them to a SplashListener. setSplashContainer supplies both the view
 * container and the listener. attachView then uses the container, and every forwarding method
 * returns early while the listener is null. When AdSdk.config.debug is on, onPrepare, onShow and
 * onAdClose log identifiers read from this object, because getAdInfo returns this. onPrepare also
 * appends its trace to a hook log file on the IO dispatcher. Rendering goes through the inherited
 * adRenderer, and jumpToIntent replaces the current activity with the target screen.
 */
package ad.splash;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.CallSuper;

import com.lrz.coroutine.Dispatcher;
import com.evveza.ad.partner.base.views.splash.YYSplashContainer;
import com.evveza.common.YYLog;
import com.evveza.common.io.YYFileUtils;

import app.sdk.AdSdk;
import ad.core2.AdInfo;
import ad.core.state.impl.BaseAdPresenter;
import app.ad.sdk.base.response.group.splash.SplashAdWrapper;
import app.ad.sdk.base.response.splash.SplashAdResponse;
import app.ad.sdk.base.slot.AdSlot;
import app.ads.sdk.ad.view.feed.FeedAdCreatorListener;
import app.ad.sdk.report.AdReporter;
import app.lib.coroutine.flow.AdFlowFactory;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public abstract class SplashAdBase<T> extends BaseAdPresenter<T> implements SplashAdResponse, SplashAdWrapper {

    /**
     * Only setSplashContainer assigns this, so callbacks before that call reach no listener.
     */
    public SplashListener listener;

    /**
     * attachView reads this to stamp the time the ad view appears.
     */
    public ViewGroup container;

    public final String logTag = "YYSplashObj";

    public SplashAdBase(T ad, AdSlot slot) {
        super(ad, slot);
    }

    /** The splash pool picks the layout (100 splash, 101 full-screen template) the ad renders in. */
    @Override
    public void setSplashType(int splashType) {
        setLayout(splashType);
    }

    /**
     * Written as given by setShowMode, without validation.
     */
    public int showMode;

    @Override
    public void setShowMode(int showMode) {
        this.showMode = showMode;
    }

    @Override
    public void attachView(View v) {
        if (container instanceof YYSplashContainer) {
            ((YYSplashContainer) container).setViewAppearTime(System.currentTimeMillis());
        }
    }

    @Override
    @CallSuper
    public void setSplashContainer(ViewGroup container, SplashListener listener) {
        this.container = container;
        this.listener = listener;
    }

    @Override
    public void onPrepare() {
        // Reporting and debug logging run before the listener check, so they happen even with no
        // listener attached.
        AdReporter.report(this, true);
        if (AdSdk.config.debug) {
            // This trace has no actual-position field, unlike the reward trace. The same string
            // goes to YYLog and the file, so the two match.
            String traceInfo = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss:SSS", Locale.CHINA).format(new Date(System.currentTimeMillis())) + " 广告发生点击 " +
                    "广告位: " + adSlot.siteId +
                    " 广告商: " + getAdInfo().getCp() +
                    " 配置代码位: " + getAdInfo().getSlotKey() +
                    " 实际请求代码位: " + getAdInfo().getSlotCode() +
                    " 请求Id: " + getAdInfo().getRequestId() +
                    " 实际请求Id: " + getAdInfo().getSessionId() +
                    " 头条RequestId: " + adRequestId;

            YYLog.logD(logTag, traceInfo);

            // append the trace to the hook log file off the main thread
            AdFlowFactory.execute(Dispatcher.IO, () -> {
                // If getFile returns null, nothing is written and no error is raised. Three
                // leading newlines separate appended entries.
                File startActivityLog = YYFileUtils.getFile(AdSdk.getContext(), "YYHook/start_activity_hook.log");
                if (startActivityLog != null) {
                    YYFileUtils.writeStrFile(startActivityLog, "\n\n\n" + traceInfo);
                }
            });
        }
        if (listener == null) return;
        listener.onAdShown(this);
    }

    @Override
    public void onError2(int code, String message) {
        if (listener == null) return;
        listener.onAdError(code, message);
    }

    @Override
    public void onShow() {
        AdReporter.report(this, false);
        if (AdSdk.config.debug) {
            YYLog.logD(logTag, "广告曝光 " +
                    "广告位: " + adSlot.siteId +
                    " 广告商: " + getAdInfo().getCp() +
                    " 配置代码位: " + getAdInfo().getSlotKey() +
                    " 实际请求代码位: " + getAdInfo().getSlotCode() +
                    " 请求Id: " + getAdInfo().getRequestId() +
                    " 实际请求Id: " + getAdInfo().getSessionId() +
                    " 头条RequestId: " + adRequestId);
        }
        if (listener == null) return;
        listener.onAdClicked(this);
    }

    @Override
    public void onClick2() {
        if (listener == null) return;
        listener.onDownloadTipsDialogDismiss();
    }

    @Override
    public void showAd3(Context context, FeedAdCreatorListener lister) {
        adRenderer.render(context, this, lister);
    }

    @Override
    public void onClose2() {
        if (listener == null) return;
        listener.onDownloadTipsDialogShow();
    }

    @Override
    public void onRelease() {
        if (listener == null) return;
        listener.onStartDownload();
    }

    @Override
    public void jumpToIntent(Intent intent, Activity activity) {
        activity.startActivity(intent);
        activity.finish();
    }

    @Override
    public void onAdClose() {
        if (AdSdk.config.debug) {
            YYLog.logD(logTag, "广告关闭 " +
                    "广告位: " + adSlot.siteId +
                    " 广告商: " + getAdInfo().getCp() +
                    " 配置代码位: " + getAdInfo().getSlotKey() +
                    " 实际请求代码位: " + getAdInfo().getSlotCode() +
                    " 请求Id: " + getAdInfo().getRequestId() +
                    " 实际请求Id: " + getAdInfo().getSessionId() +
                    " 头条RequestId: " + adRequestId);
        }
        if (listener == null) return;
        listener.onAdFinished(this);
    }

    @Override
    public boolean isAdShowing() {
        return false;
    }

    @Override
    public AdInfo getAdInfo() {
        return this;
    }

    @Override
    public void onRewardClick() {
    }

}
