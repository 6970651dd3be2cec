/*
 * Base for insert ads that wrap a network object T and forward lifecycle events to an
 * InsertListener given through setListener. Prepare and show always send a report through
 * AdReporter, with no skip-report check. In debug builds they log the slot, network and request
 * ids, and prepare also appends that line to a log file on the IO dispatcher. Show reaches the
 * listener's exposure callback, reward clicks and dismissal do nothing, and the ad is never
 * skippable.
 */
package app.ad.insert;

import android.app.Activity;

import androidx.annotation.CallSuper;

import com.lrz.coroutine.Dispatcher;
import com.evveza.common.YYLog;
import com.evveza.common.io.YYFileUtils;

import app.sdk.AdSdk;
import ad.core2.AdInfo;
import ad.core.state.BaseAdInfo;
import app.ad.sdk.base.slot.AdSlot;
import app.ad.sdk.report.AdReporter;
import app.lib.coroutine.flow.AdFlowFactory;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public abstract class InsertAdObj<T> extends BaseAdInfo<T> implements InsertAdApi {
    public final String logTag = "YYInsertObj";
    /**
     * Set only by setListener and used without a null check by the callbacks, so it must be set
     * before any event.
     */
    public InsertListener listener;
    public InsertAdObj(T nativeAd, AdSlot slot) {
        super(nativeAd, slot);
    }

    @Override
    public void setListener(Activity activity, InsertListener list) {
        this.listener = list;
    }

    @Override
    public void onPrepare() {
        // Reported with true here and with false in onShow.
        AdReporter.report(this, true);
        if (AdSdk.AppDebug.enabled) {
            String msg = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss:SSS", Locale.CHINA).format(new Date(System.currentTimeMillis())) +
                    "：广告发生点击 " + "广告位: " + adSlot.config.position.id + " 广告商: " + getAdInfo().getCp() + " 配置代码位: " + getAdInfo().getSlotKey() +
                    " 实际请求代码位: " + getAdInfo().getSlotCode() + " 请求Id: " + getAdInfo().getRequestId() + " 实际请求Id: " + getAdInfo().getSessionId() + " 头条RequestId: " + adRequestId;
            YYLog.logD(logTag, msg);
            // The file append runs on the IO dispatcher; a null file skips it.
            AdFlowFactory.execute(Dispatcher.IO, () -> {
                File file = YYFileUtils.getFile(AdSdk.getContext(),"YYHook/start_activity_hook.log");
                if (file != null)
                    YYFileUtils.writeStrFile(file, "\n\n\n" + msg);
            });
        }
        listener.onAdShown(this);
    }

    /**
     * 释放广告
     */
    @Override
    @CallSuper
    public void destroy() {
        // Subclasses that override must call super so the wrapped reference is cleared to null.
        nativeAd = null;
    }

    @Override
    public void onError2(int code, String message) {
        listener.onAdError(code, message);
    }

    @Override
    public void onShow() {
        // Reported with false and logged only, then the listener hears the exposure.
        AdReporter.report(this, false);
        if (AdSdk.AppDebug.enabled) {
            String msg = "广告曝光 " + "广告位: " + adSlot.config.position.id + " 广告商 Cp: " + getAdInfo().getCp() + " 配置代码位: " + getAdInfo().getSlotKey() +
                    " 实际请求代码位: " + getAdInfo().getSlotCode() + " 请求Id: " + getAdInfo().getRequestId() + " 实际请求Id: " + getAdInfo().getSessionId() + " 头条RequestId: " + adRequestId;
            YYLog.logD(logTag, msg);
        }
        listener.onAdExposed(this);
    }

    @Override
    public void onClick2() {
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

    /**
     * Reward clicks do nothing for insert ads.
     */
    @Override
    public void onRewardClick() {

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
    public void onAdClose() {
        listener.onAdFinished(this);
    }

    /**
     * Fixed at false; subclasses may override.
     */
    @Override
    public boolean isSkippable() {
        return false;
    }

    /**
     * Dismissal does nothing here; subclasses may override.
     */
    @Override
    public void onDismissed() {

    }
}
