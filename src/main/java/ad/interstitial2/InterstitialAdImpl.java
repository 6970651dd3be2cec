/*
 * Interstitial ad that shows itself by handing itself to ApiInsertActivity and launching that
 * activity on the caller's UI thread. The listener given to showInterstitial is kept both in
 * AdBase and in adListener, and adListener is the one told when the ad closes. The closed flag set
 * by markClosed is cleared again each time a behavior runs, which also fires the ReadyCallback.
 */
package ad.interstitial2;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.evveza.api.ui.activity.ApiInsertActivity;

import app.ads.sdk.ad.base.material.AdBase;
import app.ads.core.util.DeviceUtil;

import java.util.List;

public class InterstitialAdImpl extends AdBase<InterstitialAdListener2> implements InterstitialAd2 {

    public InterstitialAdListener2 adListener;
    public ReadyCallback closeCallback;
    /**
     * Set only by markClosed and reset to false by performBehavior.
     */
    public boolean closed = false;

    public boolean isLandscape(){
        return ad == null ? false : ad.getDisplayConfig().landscape;
    }

    @Override
    public void performBehavior(Activity activity, int behavior) {
        super.performBehavior(activity, behavior);
        closed = false;
        if (closeCallback != null) {
            closeCallback.onReady();
        }
    }

    /**
     * Click views are registered as group 1 before the container is bound and its impression
     * recorded.
     */
    public void bindViews(View adContainer, List<View> clickViews){
        registerViews(clickViews, 1);
        bindRootView(adContainer);
        recordImpression(adContainer);

    }

    public void setCloseCallback(ReadyCallback clickListener) {
        closeCallback = clickListener;
    }

    @Override
    public void showInterstitial(Activity activity, InterstitialAdListener2 listener) {
        setInteractionListener(listener);
        this.adListener = listener;
        // The launch is posted to the UI thread, so showInterstitial may be called from any
        // thread.
        activity.runOnUiThread(()->{
            launchActivity(activity);
        });
    }

    private void launchActivity(Activity activity){
        // The ad is handed to ApiInsertActivity.setPending before the Intent is sent.
        ApiInsertActivity.setPending(this);
        Intent i = new Intent(activity, ApiInsertActivity.class);
        activity.startActivity(i);
    }

    @Override
    public boolean isReady() {
        // True when no ad is held. Otherwise true only when DeviceUtil.isExpired reports it is not expired.
        return ad == null ? true : !DeviceUtil.isExpired(ad);
    }

    @Override
    public boolean isAvailable() {
        // Available when the video is taller than it is wide: 720 by 1280 gives true, 1280 by 720
        // gives false, and equal sides give false.
        return ad == null ? true : ad.getVideoWidth() < ad.getVideoHeight();
    }

    @Override
    public boolean isClosed() {
        return closed;
    }

    @Override
    public void markClosed() {
        closed = true;
    }

    @Override
    public void onAdClosed() {
        if (adListener != null) {
            adListener.onAdClose();
        }
    }

    public interface ReadyCallback {
        void onReady();
    }
}
