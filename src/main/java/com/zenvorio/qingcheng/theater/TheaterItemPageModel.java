/*
 * Builds the row list for one theater tab page and reports every change to the presenter as an
 * inserted range or a changed item. Tab pages start from a tab-info request whose JSON sections
 * are parsed and flattened into display rows. loadMore then extends them with item pages for the
 * id of the last content row. Category pages come from drama searches, converted by convertDramas,
 * and a batch of fewer than 20 dramas ends the list. All paths insert ad slot rows (type 206) for
 * non-VIP users, add one end row (type 51) when no more data is expected, and share items,
 * pageIndex and isLoading.
 */
package com.zenvorio.qingcheng.theater;

import android.text.TextUtils;

import com.bytedance.sdk.dp.DPDrama;
import com.bytedance.sdk.dp.DPWidgetDrawParams;
import com.google.gson.reflect.TypeToken;
import com.lrz.coroutine.Dispatcher;
import com.lrz.coroutine.flow.net.RequestException;
import com.zenvorio.common.Util;
import com.zenvorio.qingcheng.theater.bean.TheaterBaseItemBean;
import com.zenvorio.qingcheng.theater.bean.TheaterListTypeBean;
import com.zenvorio.qingcheng.theater.bean.TheaterTabItemBean;
import com.zenvorio.qingcheng.theater.bean.TheaterTabMoreBean;

import app.cache.LruCacheUtil;
import app.base.mvp.BaseModel;
import app.data.conf.UserInfo2;
import app.video.drama.sdk.DramaRequests;
import app.video.drama.sdk.DramaService;
import core.app.feature.theater.TheaterDataSource;
import core.app.feature.theater.TheaterRequests;
import app.theater.bean.TheaterGroup;
import app.coroutine.Logger;
import app.coroutine.promise.AdFlow;
import app.coroutine.promise.Aggregate;
import app.coroutine.promise.Mapper;
import app.coroutine.promise.ValueConsumer;
import app.coroutine.promise.VoidTask;
import app.coroutine.promise.request.AdRequestFlow;
import app.lib.coroutine.flow.AdFlowFactory;
import app.service.ServiceLocator;

import java.util.ArrayList;
import java.util.List;

public class TheaterItemPageModel extends BaseModel<TheaterItemPagePresenter> implements TheaterDataSource, DramaService {
    /**
     * The row last reported as selected; ad rows never become current, and a negative position
     * clears it.
     */
    public TheaterGroup currentItem;
    public String tabId;
    public int selectedPosition;
    public List<TheaterGroup> items = new ArrayList<>();
    /**
     * Number of content rows between ad slots; 0 or less disables ads.
     */
    public int adInterval = 0;
    /**
     * Next page to request. The tab path resets it to 2 after the tab info, because that already
     * covers page 1. loadItems sets it to 1 on refresh.
     */
    public int pageIndex = 2;
    public boolean hasMore = true;
    /**
     * Page size for loadMore, replaced by the maxCount of the last row of the tab info.
     */
    public int pageSize = 9;
    /**
     * Prefix of the tab-info cache key; string concatenation gives "27" for tab id "7".
     */
    public int cacheVersion = 2;
    public Mapper<TheaterTabItemBean, List<TheaterGroup>> tabItemMapper = bean -> parseTabItems(bean);
    /**
     * Set while a loadMore request is running, so a second call returns early; it is cleared on
     * success and on request error.
     */
    public boolean isLoading = false;

    /**
     * Fills the copied last row with the page's items and flattens it into new rows. A page at
     * least pageSize long signals more data: with pageSize 9, nine items keep loading and eight
     * end it. Ad slots go into the new rows only, so their spacing restarts at the page boundary.
     */
    private void appendMoreItems(TheaterGroup row, TheaterTabMoreBean res) {
        row.setItems(res.getData());
        ArrayList<TheaterGroup> moreItems = new ArrayList<TheaterGroup>();
        expandRankItems(row, moreItems);
        presenter.setHasMore(res.getData().size() >= pageSize);
        presenter.prepareListUpdate();
        insertAdSlots(moreItems);
        int oldSize = items.size();
        if (!hasMore) {
            appendEndMarker(moreItems);
        }
        items.addAll(moreItems);
        presenter.notifyRangeInserted(oldSize, items.size());
        pageIndex++;
        isLoading = false;
    }

    /**
     * Releases the loading flag and lets the presenter refresh its empty state. pageIndex is
     * unchanged, so the next loadMore asks for the same page.
     */
    private void onLoadMoreError(RequestException e) {
        isLoading = false;
        presenter.updateEmptyStateAsync();
    }

    /**
     * Fewer than 20 dramas counts as the last page: hasMore is turned off on the main thread, and
     * an end row is added unless the list would stay empty. On refresh the list is cleared first,
     * so oldSize is 0 and the whole list is reported as inserted.
     */
    private void handleDramaResult(List<? extends DPDrama> dramas, boolean refresh) {
        if (dramas.size() < 20) {
            AdFlowFactory.runOn(Dispatcher.MAIN, () -> resetLoadState());
        }
        List<TheaterGroup> theaterData = convertDramas(dramas, refresh);
        if (refresh) {
            items.clear();
        }
        int oldSize = items.size();
        insertAdSlots(theaterData);
        if (dramas.size() < 20 && (!items.isEmpty() || !theaterData.isEmpty())) {
            appendEndMarker(theaterData);
        }
        items.addAll(theaterData);
        presenter.notifyRangeInserted(oldSize, items.size());
    }

    /**
     * Skips when items already ends with an end row, so repeated last pages do not stack markers.
     * The check looks at items, not at the new rows in list.
     */
    private void appendEndMarker(List<TheaterGroup> list) {
        if (!items.isEmpty() && items.get(items.size() - 1).getType() == 51) {
            return;
        }
        TheaterGroup endItem = new TheaterGroup();
        endItem.setType(51);
        list.add(endItem);
    }

    /**
     * Maps each non-null drama to a one-item row of type 11, with fullFlag 1 for status 0 and 2
     * otherwise. On a refresh with more than six dramas, index 1 starts a type 13 row holding
     * dramas 1 to 6 under a fixed title. For example, 20 dramas give index 0, then the group, then
     * indices 7 to 19, which is 15 rows in all.
     */
    private List<TheaterGroup> convertDramas(List<? extends DPDrama> dramas, boolean refresh) {
        List<TheaterGroup> groups = new ArrayList<>();
        if (dramas == null || dramas.isEmpty()) {
            return groups;
        }
        for (int i = 0; i < dramas.size(); i++) {
            DPDrama drama = dramas.get(i);
            if (drama == null) {
                continue;
            }
            TheaterGroup group = new TheaterGroup();
            group.setType(11);
            if (refresh && dramas.size() > 6 && i == 1) {
                group.setType(13);
                List<TheaterBaseItemBean> items = new ArrayList<>();
                for (int j = 0; j < 6; j++) {
                    TheaterBaseItemBean item = new TheaterBaseItemBean();
                    DPDrama dramaItem = dramas.get(i + j);
                    item.setDisplayName(dramaItem.title);
                    item.setImgUrl(dramaItem.coverImage);
                    item.setIntro(dramaItem.desc);
                    item.setTag("共" + dramaItem.total + "集");
                    item.setThirdMovieId(dramaItem.id);
                    item.setFullFlag(dramaItem.status == 0 ? 1 : 2);
                    item.setTtBean(dramaItem);
                    item.setCpId(2);
                    items.add(item);
                }
                // skip the five further dramas grouped above; the loop step moves past the last one
                i += 5;
                group.setItems(items);
                group.setDisplayName("今日优选");
            } else {
                group.setItems(new ArrayList<TheaterBaseItemBean>() {{
                    TheaterBaseItemBean item = new TheaterBaseItemBean();
                    item.setDisplayName(drama.title);
                    item.setImgUrl(drama.coverImage);
                    item.setIntro(drama.desc);
                    item.setTag("共" + drama.total + "集");
                    item.setThirdMovieId(drama.id);
                    item.setFullFlag(drama.status == 0 ? 1 : 2);
                    item.setTtBean(drama);
                    item.setCpId(2);
                    add(item);
                }});
            }
            groups.add(group);
        }
        return groups;
    }

    /**
     * hasMore needs the last row to be type 1 or 3 with minCount at least maxCount, and that
     * maxCount becomes pageSize. An empty result turns hasMore off and adds no end row.
     */
    private void onFirstPageLoaded(List<TheaterGroup> theaterData) {
        pageIndex = 2;
        presenter.prepareListUpdate();
        items.clear();
        if (!theaterData.isEmpty()) {
            TheaterGroup lastItem = theaterData.get(theaterData.size() - 1);
            presenter.setHasMore((lastItem.getType() == 1 || lastItem.getType() == 3) && lastItem.getMinCount() >= lastItem.getMaxCount());
            pageSize = lastItem.getMaxCount();
        } else {
            presenter.setHasMore(false);
        }
        insertAdSlots(theaterData);
        if (!hasMore && !theaterData.isEmpty()) {
            appendEndMarker(theaterData);
        }
        items.addAll(theaterData);
        presenter.notifyRangeInserted(0, items.size());
    }

    private void onLoadError(Throwable error) {
        Logger.d("TheaterItemPageModel", "", error);
        presenter.updateEmptyStateAsync();
    }

    /**
     * Runs after both the delay and the tab request have finished, and attaches the result and
     * error handlers to the mapped request flow.
     */
    private void onTabLoaded(AdFlow items, Integer n) {
        items.onSuccess((ValueConsumer<List<TheaterGroup>>) this::onFirstPageLoaded)
                .onFailure(this::onLoadError);
    }

    /**
     * pageIndex advances before the result is applied, so the next loadItems asks for the
     * following page.
     */
    private void onPageLoaded(boolean refresh, List<? extends DPDrama> dramas) {
        pageIndex++;
        presenter.prepareListUpdate();
        handleDramaResult(dramas, refresh);
    }

    private void onPageError(Throwable ignored) {
        presenter.updateEmptyStateAsync();
    }

    /**
     * Keeps only sections of type 3 or 4 whose refers string is non-empty; that string holds a
     * JSON array of rows. Rows of type 4 or 8 become type 1, which means one row per item, but
     * every row from a type-4 section becomes type 30. Rows without items are dropped. For
     * example, a type 8 row with three items becomes three rows.
     */
    private List parseTabItems(TheaterTabItemBean tabItemBean) {
        ArrayList<TheaterGroup> allGroups = new ArrayList<TheaterGroup>();
        for (TheaterListTypeBean listBean : tabItemBean.getData().getList()) {
            if (listBean.getType().intValue() != 3 && listBean.getType().intValue() != 4 || TextUtils.isEmpty(listBean.getRefers())) {
                continue;
            }
            List<TheaterGroup> refels = Util.Json.fromJson(listBean.getRefers(), new TypeToken<List<TheaterGroup>>() {
            }.getType());
            if (refels == null || refels.isEmpty()) continue;
            for (TheaterGroup row : refels) {
                if (row.getType() == 4 || row.getType() == 8) {
                    row.setType(1);
                }
                if (listBean.getType() == 4) {
                    row.setType(30);
                }
                if (row.getItems() == null || row.getItems().isEmpty()) {
                    continue;
                }
                expandRankItems(row, allGroups);
            }
        }
        return allGroups;
    }

    private void resetLoadState() {
        presenter.setHasMore(false);
    }

    /**
     * The walk back stops at index 0 even if that row is an ad. The copied row gets a blank name
     * so the appended rows repeat no title. A call made while a request is running returns before
     * sending.
     */
    public void loadMore() {
        if (items.isEmpty()) {
            presenter.setHasMore(false);
            return;
        }
        // The next page is requested for the id of the last non-ad row in the list.
        int last = items.size() - 1;
        while (last > 0 && items.get(last).getType() == 206) {
            last--;
        }
        TheaterGroup row = items.get(last).copy();
        row.setDisplayName("");
        if (isLoading) {
            return;
        }
        isLoading = true;
        requestItemsPage(row.getId(), pageIndex, pageSize)
                .onSuccess(res -> appendMoreItems(row, res))
                .onRequestError(e -> onLoadMoreError(e));
    }

    /**
     * Copies the row's base info, tag status and full image URL onto each item. Type 1 then
     * becomes one row per item, and other types with fewer than three items are dropped. Type 3 is
     * cut into rows of three that view the original list as sub-lists, where only the first row
     * keeps the name and leftovers are dropped: 8 items give rows 0-2 and 3-5. Any other type is
     * added whole.
     */
    public void expandRankItems(TheaterGroup rowBean, List<TheaterGroup> result) {
        for (TheaterBaseItemBean item : rowBean.getItems()) {
            item.setMovieBaseInfo(rowBean.getMovieBaseInfo());
            item.setTagStatus(rowBean.getTagStatus());
            item.setImageFullUrl(rowBean.getImageFullUrl());
        }
        if (rowBean.getType().intValue() != 1) {
            if (rowBean.getItems().size() < 3) {
                return;
            }
            if (rowBean.getType() == 3) {
                List<TheaterBaseItemBean> dramas = rowBean.getItems();
                int start = 0;
                int type = rowBean.getType();
                for (int end = 3; end <= dramas.size(); start = end, end += 3) {
                    rowBean.setItems(dramas.subList(start, end));
                    result.add(rowBean);
                    rowBean = rowBean.copy();
                    rowBean.setDisplayName("");
                    rowBean.setType(type);
                    rowBean.setId(rowBean.getId());
                }
            } else {
                result.add(rowBean);
            }
        } else {
            for (TheaterBaseItemBean item : rowBean.getItems()) {
                TheaterGroup singleRow = rowBean.copy();
                List<TheaterBaseItemBean> singleItems = new ArrayList<TheaterBaseItemBean>();
                singleItems.add(item);
                singleRow.setItems(singleItems);
                result.add(singleRow);
            }
        }
    }

    /**
     * Positions past the end are ignored. An ad row updates selectedPosition but not currentItem,
     * and the presenter is told only when the current row changes.
     */
    public void onItemSelected(int pos) {
        if (pos < 0) {
            presenter.notifyItemChanged(null, currentItem, pos);
            currentItem = null;
        } else if (pos < items.size()) {
            TheaterGroup item = items.get(pos);
            selectedPosition = pos;
            if (item.getType() != 206) {
                TheaterGroup oldItem = currentItem;
                if (oldItem != item) {
                    currentItem = item;
                    presenter.notifyItemChanged(item, oldItem, pos);
                }
            }
        }
    }

    /**
     * A non-empty cached list under the versioned key is shown once and then removed; otherwise
     * the network is used. The request is retried once, runs on IO and is mapped into rows. It is
     * joined with a one-second main-thread delay, so results appear no sooner than that.
     */
    public void loadTabInfo(boolean fromCache) {
        if (fromCache) {
            List<TheaterGroup> dramas = (List<TheaterGroup>) LruCacheUtil.getByKey(cacheVersion + tabId);
            if (dramas != null && !dramas.isEmpty()) {
                presenter.setHasMore(hasMore);
                presenter.prepareListUpdate();
                items.clear();
                items.addAll(dramas);
                presenter.notifyRangeInserted(0, items.size());
                LruCacheUtil.removeByKey(cacheVersion + tabId);
                return;
            }
        }
        AdFlow delay = AdFlowFactory.fromTask(new VoidTask())
                .delay(1000L)
                .dispatchOn(Dispatcher.MAIN);
        AdFlow items = requestTabInfo(tabId)
                .retry(1)
                .dispatchOn(Dispatcher.IO)
                .map(tabItemMapper);
        Aggregate.allOf(delay, items)
                .onSuccess(val -> onTabLoaded(items, val))
                .start();
    }

    /**
     * The cache key here is the bare tab id, and a cached list is shown once and removed even if
     * it is empty. A refresh restarts at page 1 and re-enables loading more.
     */
    public void loadItems(boolean refresh, boolean fromCache) {
        if (fromCache) {
            List<TheaterGroup> dramas = (List<TheaterGroup>) LruCacheUtil.getByKey(tabId);
            if (dramas != null) {
                presenter.setHasMore(true);
                presenter.prepareListUpdate();
                items.clear();
                items.addAll(dramas);
                presenter.notifyRangeInserted(0, items.size());
                LruCacheUtil.removeByKey(tabId);
                return;
            }
        }
        if (refresh) {
            pageIndex = 1;
            presenter.setHasMore(true);
        }
        searchDramas(tabId, pageIndex)
                .onSuccess(dramas -> onPageLoaded(refresh, dramas))
                .onFailure(e -> onPageError(e));
    }

    /**
     * Inserts an ad row in place after every adInterval content rows. Each insert grows the list,
     * so the step is adInterval + 1. For example, interval 3 on 7 rows inserts at 3 and then at 7,
     * giving 3 rows, ad, 3 rows, ad, 1 row, and exactly 3 rows still get an ad at the end.
     */
    public void insertAdSlots(List<TheaterGroup> items) {
        if (ServiceLocator.INSTANCE.get(UserInfo2.class).isVipValid()) {
            return;
        }
        if (adInterval <= 0 || items == null) {
            return;
        }
        for (int i = adInterval; i <= items.size(); i = i + adInterval + 1) {
            TheaterGroup adItem = new TheaterGroup();
            adItem.setType(206);
            items.add(i, adItem);
        }
    }

    /**
     * These interface methods only forward to the request helpers, passing this model as the first
     * argument.
     */
    @Override
    public AdFlow requestCategoryDramas(String text, int text2) {
        return DramaRequests.searchDramas(this, text, text2);
    }

    @Override
    public AdRequestFlow<TheaterTabMoreBean> requestItemsPage(int n, int n2, int n3) {
        return TheaterRequests.requestItemsPage(this, n, n2, n3);
    }

    @Override
    public AdRequestFlow requestTabInfo(String s) {
        return TheaterRequests.requestTabInfo(this, s);
    }

    @Override
    public AdFlow<List<? extends DPDrama>> searchDramas(String string, int n) {
        return DramaRequests.requestDramaByCategory2(this, string, n);
    }

    @Override
    public AdFlow requestCategoryList() {
        return DramaRequests.requestCategoryList(this);
    }

    @Override
    public AdFlow requestDrawWidget(DPWidgetDrawParams dPWidgetDrawParams) {
        return DramaRequests.requestDrawWidget(this, dPWidgetDrawParams);
    }

    @Override
    public AdFlow requestDramasByIds(List list) {
        return DramaRequests.requestDramasByIds(this, list);
    }
}
