/*
 * Pages through the user's VIP records, pageSize records per request, and holds them all in items,
 * which the adapter and holders read directly. loadNextPage sends page and psize only while
 * hasMore is set and loading is clear. On the main dispatcher, onPageLoaded appends a page and
 * reports the inserted range, while onLoadFailed logs and may show the error state. The
 * presenter's onViewReady resets page, hasMore and items.
 */
package app.personal.record.vip;

import com.lrz.coroutine.Dispatcher;
import com.lrz.coroutine.flow.net.RequestException;
import com.zenvorio.qingcheng.personal.record.vip.RechargeVipBean;

import app.coroutine.Logger;
import app.coroutine.promise.request.RequestBuilder2;
import app.coroutine.promise.net.RequestFactory;
import app.base.mvp.BaseModel;

import java.util.ArrayList;

public class RechargeVipModel extends BaseModel<RechargeVipFragmentView> {
    /**
     * Once false, no further request goes out until onViewReady sets it true.
     */
    public boolean hasMore = true;
    public ArrayList<RechargeVipBean.VipRecordItem> items = new ArrayList<>();
    /**
     * The next 1-based page to request; only a non-empty reply advances it.
     */
    public int page = 1;
    public int pageSize = 20;


    /**
     * Cleared by either callback; while it is set, extra loadNextPage calls from the pre-load
     * return at once.
     */
    public boolean loading = false;

    private void onPageLoaded(RechargeVipBean rechargeVipBean) {
        loading = false;
        // A null reply, data or list is handled like an empty list: paging ends, and only an empty
        // record list switches to the empty state.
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
        // A page of 20 records means another page may follow; 19 marks this page as the last, so
        // the pre-load stops asking.
        hasMore = rechargeVipBean.getData().list.size() >= 20;

        // Taken before addAll, so the range starts at the first new record: 40 held plus 12 new
        // gives positions 40 to 51.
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

        RequestBuilder2<RechargeVipBean> builder = new RequestBuilder2<RechargeVipBean>() {
            {
                // page is read while the request is built, so it names the page this load asks
                // for.
                url("https://api.example/goway/gozili/app/user/vip/list")
                        .addParam("page", page + "")
                        .addParam("psize", pageSize + "");
            }
        };
        RequestFactory.request(builder).onSuccess(Dispatcher.MAIN, this::onPageLoaded).onError(Dispatcher.MAIN, this::onLoadFailed).execute();
    }

}
