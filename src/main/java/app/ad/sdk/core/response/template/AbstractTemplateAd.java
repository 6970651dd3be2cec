/*
 * Adapts a template ad's lifecycle to a TemplateAdListener. Each event callback, such as
 * onPrepare, onShow, onAdClose and the download-dialog hooks, forwards to one listener method.
 * onPrepare and onShow first report through AdReporter and, in debug builds, log the ad's
 * identifiers. setListener must be called before any event arrives, because every forwarding
 * method dereferences listener.
 */
package app.ad.sdk.core.response.template;

import android.content.Context;

import com.lrz.coroutine.Dispatcher;
import com.evveza.common.YYLog;
import com.evveza.common.io.YYFileUtils;

import app.sdk.AdSdk;
import ad.core2.AdInfo;
import ad.core.state.impl.BaseAdPresenter;
import app.ad.sdk.base.slot.AdSlot;
import app.ad.sdk.base.view.draw.DrawAdCreatorListener;
import app.ad.sdk.report.AdReporter;
import app.lib.coroutine.flow.AdFlowFactory;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public abstract class AbstractTemplateAd<T> extends BaseAdPresenter<T> implements TemplateAdView {
    public TemplateAdListener listener;
    public final String logTag = "YYTemplateObj";

    public AbstractTemplateAd(T response, AdSlot slot) {
        super(response, slot);
    }

    @Override
    public void onPrepare() {
        // Reported with true here and with false in onShow.
        AdReporter.report(this, true);
        if (AdSdk.config.debug) {
            // The timestamp goes to the millisecond so entries in the log file can be ordered.
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss:SSS", Locale.CHINA);
            String printAdInfo = simpleDateFormat.format(new Date(System.currentTimeMillis())) + " 广告发生点击 " +
                    "广告位: " + adSlot.siteId +  " 广告商 Cp: " + getAdInfo().getCp() + " 配置代码位: " + getAdInfo().getSlotKey()
                    + " 实际请求代码位: " + getAdInfo().getSlotCode() + " 请求Id: " + getAdInfo().getRequestId() + " 实际请求Id: "
                    + getAdInfo().getSessionId() + " 头条RequestId: " + this.adRequestId;
            YYLog.logD(logTag, printAdInfo);
            // The file write runs on the IO dispatcher, so the listener below is notified without
            // waiting for it. printAdInfo is built once and reused for both the log line and the
            // file.
            AdFlowFactory.launch(Dispatcher.IO, () -> {
                File logFile = YYFileUtils.getFile(AdSdk.getContext(), "YYHook/start_activity_hook.log");
                if (logFile != null) {
                    String printInfo = "\n\n\n" + printAdInfo;
                    YYFileUtils.writeStrFile(logFile, printInfo);
                }
            });
        }
        listener.onAdShown(this);
    }

    @Override
    public void onError2(int code, String msg) {
        listener.onAdError(code, msg);
    }

    @Override
    public void onShow() {
        AdReporter.report(this, false);
        if (AdSdk.config.debug) {
            // Debug output for this event goes only to the log, not to the file.
            YYLog.logD(logTag, "广告曝光 " + "广告位: " + adSlot.siteId +  " 广告商 Cp: " + getAdInfo().getCp() + " 配置代码位: "
                    + getAdInfo().getSlotKey() + " 实际请求代码位: " + getAdInfo().getSlotCode()
                    + " 请求Id: " + getAdInfo().getRequestId() + " 实际请求Id: " + getAdInfo().getSessionId()
                    + " 头条RequestId: " + this.adRequestId);
        }
        listener.onAdClicked(this);
    }

    @Override
    public void onRewardClick() {

    }

    @Override
    public void setListener(TemplateAdListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick2() {
        // The download hooks map onClick2, onClose2 and onRelease onto the listener's
        // dialog-dismiss, dialog-show and start-download calls respectively.
        listener.onDownloadTipsDialogDismiss();
    }

    @Override
    public void onClose2() {
        listener.onDownloadTipsDialogShow();
    }

    @Override
    public void onRelease() {
        listener.onStartDownload();
    }

    @Override
    public void showDownloadDialog(Context ctx, DrawAdCreatorListener clickCallback) {
        // Delegates to viewFactory, passing this ad as the response and the caller's callback as
        // the listener.
        viewFactory.dispatchAd(ctx, this, clickCallback);
    }

    @Override
    public boolean isAdShowing() {
        // Always false in this base.
        return false;
    }

    @Override
    public void onAdClose() {
        listener.onAdFinished(this);
    }

    @Override
    public AdInfo getAdInfo() {
        // The ad serves as its own ad info.
        return this;
    }

    @Override
    public void setStyle(int style) {
        TemplateAdUtils.applyStyle(this, style);
    }
}
