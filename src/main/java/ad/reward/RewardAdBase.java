/*
 * Shared base for reward ads that wraps an SDK ad object with its slot, reports lifecycle events
 * to AdReporter and forwards them to the one RewardListener stored by setRewardListener. Every
 * forwarding method checks the listener for null first, so events that arrive before a listener is
 * set are still reported and logged but otherwise dropped. When AdSdk.config.debug is on,
 * onPrepare, onShow and onAdClose log slot and request identifiers read from this object itself,
 * because getAdInfo returns this. onPrepare also appends its trace to a hook log file on the IO
 * dispatcher. notifyReward and notifyError are public hooks that pass reward outcomes to the
 * listener.
 */
package ad.reward;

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

public abstract class RewardAdBase<T> extends BaseAdInfo<T> implements RewardAd {

    /**
     * Only one listener is held, so a later setRewardListener call replaces the earlier one, and
     * null turns off all forwarding.
     */
    public RewardListener listener;

    /**
     * Tag shared by the debug lines that onPrepare, onShow and onAdClose write.
     */
    public final String logTag = "YYRewardObj";

    public RewardAdBase(T ad, AdSlot slot) {
        super(ad, slot);
    }

    @Override
    public void setRewardListener(Activity activity, RewardListener rewardListener) {
        this.listener = rewardListener;
    }

    @Override
    public void onPrepare() {
        // Reporting and debug logging run before the listener check, so they happen even when no
        // listener is attached.
        AdReporter.report(this, true);

        if (AdSdk.config.debug) {
            // The same string goes to both YYLog and the file, so the two records match, and it
            // carries millisecond timestamps.
            String traceInfo = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss:SSS", Locale.CHINA).format(new Date(System.currentTimeMillis())) + "广告发生点击 " +
                    "广告位: " + adSlot.siteId +
                    " 广告商: " + getAdInfo().getCp() +
                    " 配置代码位: " + getAdInfo().getSlotKey() +
                    " 实际请求代码位: " + getAdInfo().getSlotCode() +
                    " 请求Id: " + getAdInfo().getRequestId() +
                    " 实际请求Id: " + getAdInfo().getSessionId() +
                    " 头条RequestId: " + adRequestId +
                    " 实际使用广告位: " + getAdInfo().getExtra().actualPosition;

            YYLog.logD(logTag, traceInfo);

            // append the trace to the hook log file off the main thread
            AdFlowFactory.execute(Dispatcher.IO, () -> {
                // The path is relative to the SDK context; if getFile returns null, this entry is
                // skipped without an error.
                File startActivityLog = YYFileUtils.getFile(AdSdk.getContext(), "YYHook/start_activity_hook.log");
                if (startActivityLog != null) {
                    // Three leading newlines separate each appended trace from the previous one in
                    // the shared file.
                    YYFileUtils.writeStrFile(startActivityLog, "\n\n\n" + traceInfo);
                }
            });
        }
        if (listener == null) return;
        listener.onAdShown(this);
    }

    @Override
    @CallSuper
    public void destroy() {
        nativeAd = null;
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
                    " 头条RequestId: " + adRequestId +
                    " 实际使用广告位: " + getAdInfo().getExtra().actualPosition);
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
    public void onAdClose() {
        // The close report is sent before the listener is consulted, so it happens even when no
        // listener is set.
        AdReporter.reportClose(this);
        if (AdSdk.config.debug) {
            YYLog.logD(logTag, "广告关闭 " +
                    "广告位: " + adSlot.siteId +
                    " 广告商: " + getAdInfo().getCp() +
                    " 配置代码位: " + getAdInfo().getSlotKey() +
                    " 实际请求代码位: " + getAdInfo().getSlotCode() +
                    " 请求Id: " + getAdInfo().getRequestId() +
                    " 实际请求Id: " + getAdInfo().getSessionId() +
                    " 头条RequestId: " + adRequestId +
                    " 实际使用广告位: " + getAdInfo().getExtra().actualPosition);
        }
        if (listener == null) return;
        listener.onAdFinished(this);
    }

    public void notifyReward() {
        if (listener == null) return;
        listener.onReward();
    }

    /**
     * This ends in RewardListener.onRewardError, whose default forwards to onVideoError. Listeners
     * that override only onVideoError therefore still receive it.
     */
    public void notifyError(int errorCode, String msg) {
        if (listener == null) return;
        listener.onRewardError(errorCode, msg);
    }

    @Override
    public boolean isAdShowing() {
        return false;
    }

    @Override
    public AdInfo getAdInfo() {
        return this;
    }

    /**
     * Click handling is delegated to RewardClickHelper instead of being done here.
     */
    @Override
    public void onRewardClick() {
        RewardClickHelper.handleClick(this);
    }
}
