/*
 * Base for native ads that wrap a network's ad object T and build a view of type V. The network
 * glue calls the lifecycle methods (prepare, show, error, close, download steps), and each
 * forwards to the listener handed in by bindNativeView. Prepare and show first send a report
 * through AdReporter unless the slot skips reporting. In debug builds they also log the ad's slot,
 * network and request ids, and prepare appends that line to a log file on the IO dispatcher. The
 * object is its own AdInfo, so slot, size and style data come from inherited getters, and
 * subclasses only have to supply createView.
 */
package ad.core.base;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.lrz.coroutine.Dispatcher;
import com.evveza.ad.base.response.app.YYAdAppInfo;
import com.evveza.common.YYLog;
import com.evveza.common.io.YYFileUtils;

import app.sdk.AdSdk;
import ad.core2.AdInfo;
import ad.core.state.AdPresenterListener;
import ad.core.state.impl.BaseAdPresenter;
import app.ad.sdk.util.AdCacheUtil;
import app.ad.sdk.base.slot.AdSlot;
import app.ad.insert2.InsertAdGroupListener;
import app.ad.sdk.report.AdReporter;
import app.lib.coroutine.flow.AdFlowFactory;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * T is the wrapped network ad passed on to the base presenter; V is the view type that createView
 * returns and that sdkView is typed as.
 */
public abstract class NativeAdObj<T, V extends View> extends BaseAdPresenter<T> implements NativeAdApi {
    public final String logTag = "YYNativeObj";
    public V sdkView;

    /**
     * Set only by bindNativeView, and every callback except onStart uses it without a null check,
     * so the binding has to happen before the network fires any event.
     */
    public AdPresenterListener listener;

    public NativeAdObj(T nativeAd, AdSlot slot) {
        super(nativeAd, slot);
    }

    @Override
    public void onPrepare() {
        // With skipReport set, both the report and the debug log are skipped, but the listener
        // below is still told.
        if (!getAdInfo().getAdSlot().skipReport) {
            AdReporter.report(this, true);
            if (AdSdk.AppDebug.enabled) {
                // Any non-empty tracking url marks the ad as carrying a pendant; the interface
                // default of "" gives false.
                boolean isPromo = !TextUtils.isEmpty(getTrackingUrl());
                // The message is built once with a millisecond timestamp in front, so the log line
                // and the file entry carry the same text.
                String msg = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss:SSS", Locale.CHINA).format(new Date(System.currentTimeMillis())) +
                        "：广告发生点击 " + "广告位: " + adSlot.config.position.id + " 广告商: " + getAdInfo().getCp() + " 配置代码位: " + getAdInfo().getSlotKey() +
                        " 实际请求代码位: " + getAdInfo().getSlotCode() + " 请求Id: " + getAdInfo().getRequestId() + " 实际请求Id: " + getAdInfo().getSessionId() + " 头条RequestId: " + adRequestId +
                        " 是否有营销挂件: " + (isPromo ? "是" : "否") + " 营销挂件Url: " + getTrackingUrl() + " 标题: " + getTitle() + " 描述: " + getDesc() + " 素材宽度: " + getMaterialWidth() + " 素材高度: " + getMaterialHeight() + " 展示样式: " + getDisplayStyle();
                YYLog.logD(logTag, msg);
                // The file write runs on the IO dispatcher, off the calling thread; when getFile
                // returns null nothing is written.
                AdFlowFactory.execute(Dispatcher.IO, () -> {
                    File file = YYFileUtils.getFile(AdSdk.getContext(),"YYHook/start_activity_hook.log");
                    if (file != null)
                        YYFileUtils.writeStrFile(file, "\n\n\n" + msg);
                });
            }
        }
        listener.onAdShown(this);
    }

    /**
     * Passes the network's code and message through unchanged.
     */
    @Override
    public void onError2(int code, String message) {
        listener.onAdError(code, message);
    }

    @Override
    public void onShow() {
        // Same report as prepare but with false, and the debug line is only logged, not written to
        // the file.
        if (!getAdInfo().getAdSlot().skipReport) {
            AdReporter.report(this, false);
            if (AdSdk.AppDebug.enabled) {
                boolean isPromo = !TextUtils.isEmpty(getTrackingUrl()); //判断是否是营销挂件
                String msg = "广告曝光 " + "广告位: " + adSlot.config.position.id + " 广告商: " + getAdInfo().getCp() + " 配置代码位: " + getAdInfo().getSlotKey() +
                        " 实际请求代码位: " + getAdInfo().getSlotCode() + " 请求Id: " + getAdInfo().getRequestId() + " 实际请求Id: " + getAdInfo().getSessionId() + " 头条RequestId: " + adRequestId +
                        " 是否有营销挂件: " + (isPromo ? "是" : "否") + " 营销挂件Url: " + getTrackingUrl() + " 标题: " + getTitle() + " 描述: " + getDesc() + " 素材宽度: " + getMaterialWidth() + " 素材高度: " + getMaterialHeight() + " 展示样式: " + getDisplayStyle();
                YYLog.logD(logTag, msg);
            }
        }
        listener.onAdClicked(this);
    }

    /**
     * Each of these three forwards straight to one listener callback and reports nothing itself.
     */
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
     * Only the listener is kept; the views are ignored here and are left to subclasses that
     * override this.
     */
    @Override
    public void bindNativeView(View view, View videoView, View logoView, List<View> clickViews, List<View> creativeViews, List<View> directDownLoadViews, AdPresenterListener listener) {
        this.listener = listener;
    }

    /**
     * Sends only the interaction report, and only when the slot does not skip reporting; no
     * listener is told.
     */
    public void onClickAdIfAllowed() {
        if (!getAdInfo().getAdSlot().skipReport) {
            AdReporter.reportInteraction(this);
        }
    }

    /**
     * A video length of 0 or below counts as no video.
     */
    public boolean hasPlayableVideo() {
        return getAdInfo().getVideoLength() > 0;
    }

    @Override
    public boolean isVideoSupported() {
        return true;
    }

    @Override
    public boolean isDirectDownload() {
        return false;
    }

    /**
     * True when there is no app info at all.
     */
    @Override
    public boolean lacksAppInfo() {
        YYAdAppInfo appInfo = getAppInfo();
        if (appInfo == null)
            return true;
        // Otherwise true only when all five fields are empty; a version name of "1.2" alone, for
        // example, makes it false.
        return TextUtils.isEmpty(appInfo.permissionsUrl) && appInfo.permissionsMap.size() == 0 &&
                TextUtils.isEmpty(appInfo.authorName) && TextUtils.isEmpty(appInfo.privacyAgreement) && TextUtils.isEmpty(appInfo.versionName);
    }

    @Override
    public View getView(Context context) {
        // Each call hands the context to the subclass's createView.
        return createView(context);
    }

    @Override
    public boolean isAvailable() {
        return true;
    }

    @Override
    public boolean isAdShowing() {
        return false;
    }

    @Override
    public AdInfo getAdInfo() {
        // The presenter is its own AdInfo, so getAdInfo().getCp() and a direct getCp() read the
        // same data.
        return this;
    }

    @Override
    public boolean isClosable() {
        return true;
    }

    public abstract V createView(Context context);

    @Override
    public void bindToGroup(ViewGroup childView) {
        // NativeAdViewBinder.bind has an empty body, so nothing is added to the group here.
        NativeAdViewBinder.bind(this, childView);
    }

    @Override
    public void render2(Context context, InsertAdGroupListener listener) {
        // Rendering goes through the viewHelper inherited from the base presenter.
        viewHelper.render(context, this, listener);
    }

    @Override
    public void onAdClose() {
        listener.onAdFinished(this);
    }

    @Override
    public void onRewardClick() {
        listener.onAdLoaded(this);
    }

    /** The button text: the network's own, else the default of the ad's kind. */
    public String getButtonText() {
        // The text is worked out by AdCacheUtil from this ad.
        return AdCacheUtil.getActionText(this);
    }

    /** The network's own close button; none by default. */
    public View getCloseView() {
        return null;
    }

    /**
     * Replaces the interface default, which compares the video's height and width, with the base
     * presenter's isVertical.
     */
    @Override
    public boolean isVerticalAd() {
        return isVertical();
    }

    /**
     * Material width and height come from the base size getters and appear in the debug log lines.
     */
    public int getMaterialWidth() {
        return getWidth();
    }

    public int getMaterialHeight() {
        return getHeight();
    }

    public int getDisplayStyle() {
        return getAdInfo().getAdStyle();
    }

    /** The wrapped ad has started showing; presenters hear it as rendered. */
    public void onStart() {
        // The only callback that checks the listener, so a start that comes before bindNativeView
        // is dropped instead of throwing.
        if (listener != null) {
            listener.onAdRendered(this);
        }
    }

    /** The network's own button text and deep link, under the names the Huawei ad gives them. */
    public String getCallToAction2() {
        return getButtonText();
    }

    /**
     * No deep link unless a subclass returns one.
     */
    public String getDPDeeplink() {
        return null;
    }

    // The feed-ad commands of the app's native wrapper; the base maps them onto its own.

    public boolean isEnabled() {
        // Enabled means the base presenter reports the ad as valid.
        return isValid();
    }

    public void pauseFeedAd() {
        pause();
    }

    public void resumeFeedAd() {
        resume();
    }

    /** A win needs no report unless the network asks for one. */
    public void biddingSuccess(int price) {
    }

    /** The site id is the layout id (402 shows the download tip, as in the ad adapter). */
    public int getSiteId() {
        return getLayout();
    }

    // Hooks of the Toutiao ads; networks that have these override them.

    public void bindLogoView(View logoView) {
    }

    /** More than one image, shown as a group. */
    public boolean isGroupImage() {
        // An empty or missing list and a single image all give false, while three urls give true.
        return getImageUrls() != null && getImageUrls().size() > 1;
    }

    public int getVideoDuration() {
        // Read from the ad's extra data.
        return getExtra().videoDuration;
    }

    /**
     * Mute, close and skip have empty bodies here.
     */
    public void onMute() {
    }

    public void onClose() {
    }

    public void onSkip() {
    }
}
