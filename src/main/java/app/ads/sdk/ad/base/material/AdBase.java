package app.ads.sdk.ad.base.material;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.view.MotionEvent;
import android.view.View;

import ad.feed.FeedAdInteractionListener;
import ad.reward4.RewardAdListener;
import app.ad.api.model.ApiAd;
import app.ads.core.material.AdInteractionListener;
import app.ads.core.util.DeviceUtil;
import app.player.config.PlayerConfig;

import java.util.List;

/**
 * Shared state of an own-DSP (API) ad: the held ApiAd, the views it is bound to, the touch point
 * of the last click and the show/click/reward flags. Subclasses add the feed, native, reward and
 * interstitial ways of showing it.
 */
public abstract class AdBase<L extends AdInteractionListener> {

    public ApiAd ad;
    public L interactionListener;
    public Context context;
    public View rootView;
    public boolean paused;
    public float volume = 1f;
    public int orientation;
    // Touch point of the last click, for the click report.
    public float downX, downY, upX, upY;
    // clickType: view group clicked (1 click, 2 creative, 3 direct download); clickArea: where.
    public int clickType;
    public int clickArea;
    public String requestId;
    public int price;
    public int winPrice;
    public int statusCode;
    public boolean exposed;
    public boolean clicked;
    public boolean rewarded;
    // Placement values set by the loader that made this ad.
    public int adStatus;
    public int showType;
    public int loadStatus;
    public int position;
    public int slotType;
    public int adStyle;
    public int bookId;
    public int sortIndex;
    public int priceFactor = 100;
    public int bidFactor = 100;
    public String cpName = "";
    public String templateId = "";
    public String slotCode = "";
    public String sessionId = "";
    public String clickId = "";
    public boolean countdownStarted;

    public void setInteractionListener(L listener) {
        this.interactionListener = listener;
    }

    public void attachContext(Context context) {
        this.context = context;
    }

    public void bindRootView(View view) {
        this.rootView = view;
    }

    public void setPaused(boolean paused) {
        this.paused = paused;
    }

    public void performBehavior(Activity activity, int behavior) {
        if (ad == null) {
            return;
        }
        clicked = true;
        ad.handleBehavior(activity, behavior);
        if (interactionListener != null) {
            interactionListener.onAdClick();
        }
    }

    /** The first call counts the exposure; later calls do nothing. */
    public void recordImpression(View view) {
        if (exposed || ad == null) {
            return;
        }
        exposed = true;
        ad.reportView(0);
        if (interactionListener != null) {
            interactionListener.onAdExposed();
        }
    }

    /** Each view of the group clicks through to the ad and keeps the touch point. */
    public void registerViews(List<View> views, int type) {
        if (views == null) {
            return;
        }
        for (View view : views) {
            if (view == null) {
                continue;
            }
            view.setOnTouchListener((v, event) -> {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    downX = event.getX();
                    downY = event.getY();
                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                    upX = event.getX();
                    upY = event.getY();
                }
                return false;
            });
            view.setOnClickListener(v -> {
                clickType = type;
                Context c = v.getContext() instanceof Activity ? v.getContext() : context;
                performBehavior(c instanceof Activity ? (Activity) c : null, getBehavior());
            });
        }
    }

    /** Grants the reward once, however often the player reports it. */
    public void handleReward() {
        if (rewarded) {
            return;
        }
        rewarded = true;
        if (interactionListener instanceof RewardAdListener) {
            ((RewardAdListener) interactionListener).onReward();
        }
    }

    public void onAdClosed() {
        if (interactionListener != null) {
            interactionListener.onAdClosed();
        }
    }

    public int getBehavior() {
        return ad == null ? 0 : ad.behavior;
    }

    public String getId() {
        return ad == null ? "" : ad.id;
    }

    public String getAdTitle() {
        return ad == null ? "" : ad.title;
    }

    public String getSdkName() {
        return "api";
    }

    public int getAdSourceType() {
        return 0;
    }

    public String getAdSource() {
        return ad == null ? "" : ad.source;
    }

    public String getRequestId() {
        return requestId;
    }

    public String getExtra() {
        return ad == null ? "" : ad.extra;
    }

    public int getAdType() {
        return ad == null ? 0 : ad.materialType;
    }

    public int getPriority() {
        return 0;
    }

    public int getWeight() {
        return 0;
    }

    public int getEcpm() {
        return ad == null ? 0 : ad.ecpm;
    }

    public int getFloorPrice() {
        return 0;
    }

    public int getPrice() {
        return price > 0 ? price : getEcpm();
    }

    public int getRank() {
        return ad == null ? 0 : ad.ecpmLevel;
    }

    public boolean isExposed() {
        return exposed;
    }

    public boolean isClicked() {
        return clicked;
    }

    public int getRetryCount() {
        return 0;
    }

    public void biddingSuccess(int multipartyPrice) {
        winPrice = multipartyPrice;
    }

    public int getWinPrice() {
        return winPrice;
    }

    public void biddingFail(int highestPrice, int errorCode, String msg) {
        statusCode = errorCode;
    }

    public void onDestroy() {
        ad = null;
        interactionListener = null;
        rootView = null;
        context = null;
    }

    public void onPause() {
        setPaused(true);
    }

    public void onResume() {
        setPaused(false);
    }

    public int getStatusCode() {
        return statusCode;
    }

    public boolean isValid() {
        return ad != null && !DeviceUtil.isExpired(ad);
    }

    public int getMaterialType() {
        return ad == null ? 0 : ad.materialType;
    }

    public int getImageCount() {
        return ad == null ? 0 : ad.imageUrls.size();
    }

    public int getWidth() {
        return ad == null ? 0 : ad.videoWidth;
    }

    public int getHeight() {
        return ad == null ? 0 : ad.videoHeight;
    }

    public int getDuration() {
        return ad == null ? 0 : (int) (ad.duration / 1000);
    }

    public int getFileSize() {
        return 0;
    }

    public int getAdStatus() {
        return adStatus;
    }

    public void setAdStatus(int status) {
        adStatus = status;
    }

    public int getShowType() {
        return showType;
    }

    public int getLoadStatus() {
        return loadStatus;
    }

    public int getPosition() {
        return position;
    }

    public int getSlotType() {
        return slotType;
    }

    public int getAdStyle() {
        return adStyle;
    }

    public boolean isCountdownStarted() {
        return countdownStarted;
    }

    public String getClickId() {
        return clickId;
    }

    /** Touch point and view group of the last click, as the click report sends them. */
    public String getClickData() {
        return "{\"down_x\":" + downX + ",\"down_y\":" + downY + ",\"up_x\":" + upX + ",\"up_y\":" + upY
                + ",\"click_type\":" + clickType + "}";
    }

    public String getCpName() {
        return cpName;
    }

    public String getTemplateId() {
        return templateId;
    }

    public String getSourceName() {
        return ad == null ? "" : ad.sourceName;
    }

    public int getBookId() {
        return bookId;
    }

    public String getSlotCode() {
        return slotCode;
    }

    public int getPriceFactor() {
        return priceFactor;
    }

    public int getBidFactor() {
        return bidFactor;
    }

    public int getSortIndex() {
        return sortIndex;
    }

    public String getSessionId() {
        return sessionId;
    }

    /** An ad that carries app info downloads the app straight from its download view. */
    public boolean isDirectDownload() {
        return ad != null && ad.appInfo != null;
    }

    /** The feed countdown starts once the ad is on screen. */
    public void start() {
        countdownStarted = true;
        if (interactionListener != null) {
            interactionListener.onAdStart();
        }
    }

    public void prepare() {
        loadStatus = 1;
    }

    /** Code 2 means another ad won at the given price; other codes are a plain loss. */
    public void reportBidResult(int price, int code, String winner) {
        biddingFail(price, code, winner);
    }

    /** Video material plays in a video view; image material is drawn by the caller. */
    public View getAdView(Context context, PlayerConfig config) {
        return ad != null && ad.materialType == 2 ? ad.createVideoView(context, config) : null;
    }

    /** Asks before an app download starts; confirming performs the ad's behavior. */
    public void showDownloadConfirm(Context context) {
        if (ad == null || ad.appInfo == null || !(context instanceof Activity)) {
            return;
        }
        FeedAdInteractionListener feedListener = interactionListener instanceof FeedAdInteractionListener
                ? (FeedAdInteractionListener) interactionListener : null;
        new AlertDialog.Builder(context)
                .setTitle(ad.appInfo.appName)
                .setMessage(ad.appInfo.versionName)
                .setPositiveButton("下载", (dialog, which) -> performBehavior((Activity) context, getBehavior()))
                .setNegativeButton("取消", null)
                .setOnDismissListener(dialog -> {
                    if (feedListener != null) {
                        feedListener.onClick();
                    }
                })
                .show();
        if (feedListener != null) {
            feedListener.onClose();
        }
    }
}
