/*
 * Pages through the user's asset records, pageSize records per request, and keeps every loaded
 * record in items for the presenter and adapter. loadNextPage sends page and psize only while
 * hasMore is set and no load is running. The reply comes back on the main dispatcher, either to
 * onPageLoaded, which appends the records and reports the inserted range, or to onLoadFailed. The
 * presenter's onViewReady resets page, hasMore and items to start over.
 */
package app.personal.record.use;

import com.lrz.coroutine.Dispatcher;
import com.lrz.coroutine.flow.net.RequestException;
import com.zenvorio.qingcheng.personal.record.use.RechargeUseBean;

import app.coroutine.Logger;
import app.coroutine.promise.request.RequestBuilder2;
import app.coroutine.promise.net.RequestFactory;
import app.base.mvp.BaseModel;

import java.util.ArrayList;

public class RechargeUseModel extends BaseModel<RechargeUseFragment> {
    /**
     * Once false, loadNextPage does nothing until onViewReady sets it again.
     */
    public boolean hasMore = true;
    public ArrayList<RechargeUseBean.RechargeUseItem> items = new ArrayList<>();
    /**
     * The 1-based page to ask for next; it moves on only after a non-empty reply.
     */
    public int page = 1;
    public int pageSize = 20;


    /**
     * Set while a request is out and cleared by both callbacks, so repeated pre-load triggers send
     * no second request.
     */
    public boolean loading = false;

    private void onPageLoaded(RechargeUseBean rechargeVipBean) {
        loading = false;
        // A null reply, data or list counts the same as an empty list: paging ends, and the empty
        // state shows only if no records were loaded before.
        if (rechargeVipBean == null
                || rechargeVipBean.getData() == null
                || rechargeVipBean.getData().list == null
                || rechargeVipBean.getData().list.size() == 0
        ) {
            hasMore = false;
            if (items.isEmpty()) {
                presenter.showEmpty();
            }
            return;
        }
        page += 1;
        // a full page of 20 means more may follow
        hasMore = rechargeVipBean.getData().list.size() >= 20;

        // Read before addAll: with 20 records held and 7 arriving, positions 20 to 26 are reported
        // as inserted.
        int rangeStart = items.size();
        int rangeSize = rechargeVipBean.getData().list.size();
        items.addAll(rechargeVipBean.getData().list);
        presenter.insertItemsRange(rangeStart, rangeSize);
    }

    /**
     * Leaves page and hasMore unchanged, so the next call asks for the same page again. With no
     * records yet the error state shows, whose tap asks again.
     */
    private void onLoadFailed(RequestException e) {
        loading = false;
        Logger.error("REQUEST", "code2 == " + e.getCode(), e);
        if (items.isEmpty()) {
            presenter.showError();
        }
    }

    public void loadNextPage() {
        // 加载完毕了
        if (!hasMore)
            return;
        // 正在加载
        if (loading)
            return;
        // 这次开始加载
        loading = true;

        RequestBuilder2<RechargeUseBean> builder = new RequestBuilder2<RechargeUseBean>() {
            {
                // page and pageSize are read here, as the request is built, so the request carries
                // the page not yet loaded.
                url("https://api.example/goway/gozili/app/user/asset/list")
                        .addParam("page", page + "")
                        .addParam("psize", pageSize + "");
            }
        };
        // Both callbacks run on the main dispatcher, so items and the flags change on that
        // dispatcher.
        RequestFactory.request(builder).onSuccess(Dispatcher.MAIN, this::onPageLoaded).onError(Dispatcher.MAIN, this::onLoadFailed).execute();
    }

}
