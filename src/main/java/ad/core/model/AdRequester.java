/*
 * Wraps one ad load: the AdFlow passed in is chained so each result updates resultCode, then
 * requestAd or requestAndRender either render the loaded ad through adManager.showAd or return a
 * new flow completed with a fixed code. resultCode starts at 0, and 1 means loaded.
 */
package ad.core.model;

import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import com.lrz.coroutine.Dispatcher;
import com.zenvorio.ad.base.AdManager;

import ad.emitter.AdEmitter;
import app.coroutine.promise.AdFlow;
import app.coroutine.promise.ValueConsumer;
import app.coroutine.Logger;

import java.lang.ref.WeakReference;

public class AdRequester {
    private final String TAG = "AD_REQUESTER";
    public final AdRequest request;
    public AdFlow<AdResult> observable;
    public AdManager adManager;
    public int resultCode;

    public AdRequester(AdFlow<AdResult> adFlow, AdManager adManager, @NonNull AdRequest request) {
        this.observable = adFlow.onValue(this::handleResultCode);
        this.adManager = adManager;
        this.request = request;
    }

    /**
     * Once resultCode holds 0xFFFF, the value of RequestFlag.FLAG_UNSET, later results are only
     * logged; otherwise the newest code replaces it.
     */
    private void handleResultCode(AdResult result) {
        if (resultCode != 0xFFFF) {
            resultCode = result.code;
        }
        Logger.debug(TAG, "code=" + resultCode);
    }

    private void handleRenderCode(AdResult result) {
        if (resultCode != 0xFFFF) {
            resultCode = result.code;
        }
        Logger.debug(TAG, "2code=" + resultCode);
    }

    private void handleRequestError(Throwable throwable) {
        Logger.error(TAG, throwable.getMessage(), throwable);
    }

    private void handleLoadError(Throwable throwable) {
        Logger.error(TAG, throwable.getMessage(), throwable);
    }

    /**
     * Renders only when the load ended with code 1 and the container still exists; the render
     * result completes the emitter returned by requestAndRender.
     */
    private void onLoadResult(WeakReference<FrameLayout> container, AdEmitter emitter, AdResult result) {
        if (result.code == 1) {
            if (container.get() != null) {
                renderLayout(container.get()).onValue(emitter::complete);
            }
        }
    }

    private AdFlow<AdResult> renderLayout(FrameLayout container) {
        return adManager.showAd(container)
                .onValue(this::handleRenderCode);
    }

    public int getAdState() {
        return adManager.getRewardAdPrice();
    }

    public int getEpisodeId() {
        if (request == null) return 0;
        return request.getEpisodeId();
    }

    public int getMovieId() {
        if (request == null) return 0;
        return request.getMovieId();
    }

    public boolean isLoaded() {
        return resultCode == 1;
    }

    /**
     * If the ad is not loaded, the emitter is completed with code 6 before the flow is returned,
     * without waiting for a load.
     */
    public AdFlow<AdResult> requestAd(FrameLayout container) {
        //object是否有广告内容
        if (resultCode != 1) {
            AdEmitter emitter = new AdEmitter();
            AdFlow<AdResult> resultAdFlow = adManager.createObservable(emitter)
                    .observeOn(Dispatcher.MAIN)
                    .onError(Dispatcher.MAIN, this::handleRequestError);
            emitter.complete(new AdResult(6));
            return resultAdFlow;
        }
        return renderLayout(container);
    }

    public AdFlow<AdResult> requestAndRender(FrameLayout container) {
        // A weak reference lets the container be collected while the load is pending; onLoadResult
        // then skips rendering.
        WeakReference<FrameLayout> ref = new WeakReference<>(container);
        //object是否有广告内容
        if (resultCode < 1) {
            AdEmitter emitter = new AdEmitter();
            AdFlow<AdResult> resultAdFlow = adManager.createObservable(emitter)
                    .observeOn(Dispatcher.MAIN)
                    .onError(Dispatcher.MAIN, this::handleLoadError);
            subscribe(r -> onLoadResult(ref, emitter, r));
            return resultAdFlow;
        } else if (resultCode == 1) {
            return renderLayout(container);
        } else {
            AdEmitter emitter = new AdEmitter();
            AdFlow<AdResult> resultAdFlow = adManager.createObservable(emitter)
                    .observeOn(Dispatcher.MAIN);
            emitter.complete(new AdResult(7));
            return resultAdFlow;
        }
    }

    /**
     * Synchronized so concurrent calls each chain onto the latest flow without overwriting one
     * another's assignment.
     */
    public synchronized AdFlow<AdResult> subscribe(ValueConsumer<AdResult> onValueResolve) {
        return observable = observable.onValue(onValueResolve);
    }
}
