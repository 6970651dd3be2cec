package ad.core.model.response;

import app.coroutine.promise.Resolver;

/** Hands the result of rendering an ad to the flow that asked for it. */
public class AdDataSource extends Resolver<AdResponse> {
}
