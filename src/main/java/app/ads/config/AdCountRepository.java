package app.ads.config;

import com.evveza.ad.api.AdApi;
import com.lrz.coroutine.Dispatcher;

import app.ad.sdk.core.config.AdConfigResponse;
import app.ad.sdk.core.config.AdSourceInfo;
import app.coroutine.promise.AdFlow;
import app.lib.coroutine.flow.AdFlowFactory;
import app.net.api.ValueCallback2;
import app.task.chain.IntegerTask;

/**
 * Reads one number a screen needs (refresh seconds, play limit, list offset) from the ad config of
 * a position: the priority of its first source, as AdManager.requestIntConfig does for site 204.
 */
public final class AdCountRepository {

    private AdCountRepository() {
    }

    /** Completes with defValue when the position has no source or the request fails. */
    public static AdFlow<Integer> getAdCountWithDefault(int positionId, int defValue) {
        IntegerTask task = new IntegerTask();
        AdFlow<Integer> flow = AdFlowFactory.create(task).observeOn(Dispatcher.MAIN);
        AdApi.getAdConfigList(positionId, 0, 0, positionId, new ValueCallback2<AdConfigResponse>() {
            @Override
            public void onSuccess(AdConfigResponse response) {
                AdSourceInfo first = null;
                if (response.adList != null && !response.adList.isEmpty()) {
                    first = response.adList.get(0);
                } else if (response.secondaryAdList != null && !response.secondaryAdList.isEmpty()) {
                    first = response.secondaryAdList.get(0);
                }
                task.setResult(first != null ? first.priority : defValue);
            }

            @Override
            public void onFailure(int code, String msg) {
                task.setResult(defValue);
            }
        });
        return flow;
    }
}
