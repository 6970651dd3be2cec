package core.app.feature.theater;

import java.util.List;
import java.util.Map;

import app.base.mvp.ContextProvider;
import app.coroutine.promise.AdFlow;

/**
 * Host of the theater tab config requests; implementers delegate to TheaterRequests.
 */
public interface TheaterService extends ContextProvider {
    AdFlow loadTheaterConf();

    Map getTheaterMap();

    List getTheaterList();
}
