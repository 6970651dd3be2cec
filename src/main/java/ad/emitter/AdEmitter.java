package ad.emitter;

import ad.core.model.AdResult;
import app.coroutine.promise.Resolver;

/**
 * Hands the results of one ad request (loaded, shown, closed, rewarded, failed) to the flow the
 * caller holds. It may complete more than once: each state is one result.
 */
public class AdEmitter extends Resolver<AdResult> {

    public void emit(AdResult result) {
        complete(result);
    }
}
