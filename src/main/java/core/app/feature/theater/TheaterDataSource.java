package core.app.feature.theater;

import app.coroutine.promise.request.AdRequestFlow;

/**
 * Host of the theater page requests: the rows of one channel tab and a further page of items of
 * one group.
 */
public interface TheaterDataSource {
    AdRequestFlow requestItemsPage(int groupId, int page, int size);

    AdRequestFlow requestTabInfo(String tabId);
}
