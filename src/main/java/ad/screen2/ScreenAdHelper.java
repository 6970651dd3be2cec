/*
 * Static glue between a ScreenAdController and the ad SDK. loadReward waits for a server notice
 * and, on success, hands the parsed extra string to controller.show. showScreenAd plays a reward
 * ad for a given extra string and maps how it closed to the controller's skip or finish.
 */
package ad.screen2;

import android.app.Activity;
import android.content.Context;

import com.evveza.common.util.Util;

import ad.config.ExtraInfo;
import app.sdk.AdSdk;
import ad.core2.AdPresenter;
import app.ad.sdk.core.request.listener.AdEventListener;
import app.ad.sdk.core.request.listener.AdListenerDispatch;
import app.ad.sdk.base.slot.AdSlot;
import g.f0.a.p.g.reward.RewardAdHandler;
import app.ad.sdk.util.AdUtils;
import app.net.api.ApiCallback;
import app.net.api.ApiResult;

public final class ScreenAdHelper {
    public static void loadReward(final ScreenAdController controller, final Activity activity, final int layout) {

        // Registers a callback under code 22 for this layout; the controller is only reached from
        // inside that callback.
        AdSdk.registerNotify(22, layout, new ApiCallback() {
            @Override
            public void onResult(ApiResult data) {
                // A reply with a non-zero code is dropped: neither show nor onSkip is called, so
                // the controller hears nothing.
                if (data.getCode() != 0) {
                    return;
                }
                try {
                    ExtraInfo info = Util.Gson.jsonToObjectByMapStr(data.getData(), ExtraInfo.class);
                    // A missing body or missing "extra" field is also dropped silently, and parse
                    // exceptions are printed and swallowed.
                    if (info != null && info.getExtra() != null) {
                        controller.show(activity, info.getExtra(), layout);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int code, String message) {
                // A transport failure counts as a skip for this layout.
                controller.onSkip(layout);
            }
        });
    }

    public static void showScreenAd(final ScreenAdController controller, Activity activity, String ext, final int layout) {
        // ext is passed straight through, and 18 and the two zeros are fixed for every handler
        // made here.
        RewardAdHandler handler = new RewardAdHandler(18, 0, 0, ext);
        handler.setListener(new AdEventListener() {
            @Override
            public void onClosed(boolean isFinish, boolean isShouHuan) {
                AdListenerDispatch.dispatchClosed(this, isFinish, isShouHuan);
                // isFinish picks the outcome, after the closed event is forwarded: false reports a
                // skip, true a finished view.
                if (!isFinish) {
                    controller.onSkip(layout);
                } else {
                    controller.onFinish(layout);
                }
            }

            @Override
            public void onShowed(Context activity, AdSlot ad) {
                // A shown ad triggers AdUtils.release instead of a forward to AdListenerDispatch.
                AdUtils.release();
            }

            @Override
            public void onError(int error, String errorMessage) {
                // A play error goes to onClose, not to onSkip or onFinish.
                controller.onClose();
            }

            @Override
            public void onAdDismiss() {
                AdListenerDispatch.dispatchDismiss(this);
            }

            @Override
            public void onLoadSuccess(AdPresenter presenter) {
                AdListenerDispatch.dispatchLoaded(this, presenter);
            }

            @Override
            public void onLoadFailed(int errorCode, String errorMsg) {
                AdListenerDispatch.dispatchFailed(this, errorCode, errorMsg);
            }

            @Override
            public void onAdExposed() {
                AdListenerDispatch.dispatchExposed(this);
            }
        });
        handler.show(activity);
    }


    public static void onLoadStart(ScreenAdController controller, int layout) {
    }

    public static void onLoadSuccess(ScreenAdController controller, int layout) {
    }

    public static void onLoadFailed(ScreenAdController controller) {
    }

    public static void onShowStart(ScreenAdController controller) {

    }

    public static void onShowEnd(ScreenAdController controller, int layout) {
    }
}
