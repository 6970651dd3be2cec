/*
 * Builds the ordered tab list for the main screen from one of two sources and hands it to the
 * presenter. loadTabs fetches either category names or the theater config, depending on
 * AppState.splashShown. Both success paths fill theaterTabs and call buildTabs, and both failure
 * paths log the error and ask the presenter to show a network error. The TheaterService and
 * DramaService methods forward to shared request helpers, passing this model as host.
 */
package app.movie.ui;

import android.text.TextUtils;

import com.bytedance.sdk.dp.DPWidgetDrawParams;
import com.zenvorio.qingcheng.theater.bean.TheaterConfBean;
import com.zenvorio.qingcheng.theater.bean.TheaterTabInfoBean;

import app.base.mvp.BaseModel;
import app.config.AppConfigData;
import app.config.SourceTypeItem;
import app.main.AppState;
import app.video.drama.sdk.DramaRequests;
import app.video.drama.sdk.DramaService;
import core.app.feature.theater.TheaterRequests;
import core.app.feature.theater.TheaterService;
import app.service.ServiceLocator;
import app.coroutine.Logger;
import app.coroutine.promise.AdFlow;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class MainModel extends BaseModel<TheaterTabFragment> implements TheaterService, DramaService {
    /**
     * Holds the list most recently built by buildTabs, replaced as a whole on each build.
     */
    public ArrayList<SourceTypeItem> tabs = new ArrayList();

    /**
     * Keyed by display name and kept in insertion order; a repeated name overwrites the earlier
     * bean but keeps the original position.
     */
    public Map<String, TheaterTabInfoBean> theaterTabs = new LinkedHashMap();

    public void loadTabs() {
        // Starts empty; whichever branch runs passes it through to buildTabs.
        ArrayList arrayList = new ArrayList();

        if (AppState.splashShown) {
            requestCategoryList().then(names -> addTabNames(arrayList, (List) names)).onError(e -> onTabsError((Throwable) e));
        } else {
            loadTheaterConf().then(bean -> addTheaters(arrayList, (TheaterConfBean) bean)).onError(e -> onConfigError((Throwable) e));
        }
    }

    private void addTabNames(ArrayList newTabList, List names) {
        for (String str : (List<String>) names) {
            // Empty or null names are skipped, so a blank category never becomes a tab.
            if (!TextUtils.isEmpty(str)) {
                TheaterTabInfoBean theaterTabInfoBean = new TheaterTabInfoBean().setDisplayName(str);
                theaterTabs.put(theaterTabInfoBean.getDisplayName(), theaterTabInfoBean);
            }
        }
        buildTabs(newTabList);
    }

    private void onTabsError(Throwable th) {
        Logger.error("MAIN_MODEL", th.getMessage(), th);
        ((TheaterTabFragment) this.presenter).showNetworkErrorLater();
    }

    private void addTheaters(ArrayList newTabList, TheaterConfBean theaterConfBean) {
        // A config with no data still builds tabs, which then hold only the defaults when
        // theaterTabs is empty.
        if (theaterConfBean.getData() != null) {
            for (TheaterTabInfoBean theaterTabInfoBean : (List<TheaterTabInfoBean>) (List) theaterConfBean.getData()) {
                theaterTabs.put(theaterTabInfoBean.getDisplayName(), theaterTabInfoBean);
            }
        }
        buildTabs(newTabList);
    }

    private void onConfigError(Throwable th) {
        Logger.error("MAIN_MODEL", th.getMessage(), th);
        ((TheaterTabFragment) this.presenter).showNetworkErrorLater();
    }

    /**
     * Always appends the recent and hot tabs, then one recommend source: a from 2 tab when
     * splashShown is set, otherwise the configured source types if there are any, otherwise a from
     * 1 tab.
     */
    public void addDefaultTabs(ArrayList<SourceTypeItem> newTabList) {
        SourceTypeItem recentTabInfo = new SourceTypeItem();
        recentTabInfo.setTitle("最近");
        recentTabInfo.setFrom(3);
        newTabList.add(recentTabInfo);
        SourceTypeItem hotTabInfo = new SourceTypeItem();
        hotTabInfo.setTitle("热榜");
        hotTabInfo.setFrom(7);
        newTabList.add(hotTabInfo);
        if (AppState.splashShown) {
            SourceTypeItem recommendTabInfo2 = new SourceTypeItem();
            recommendTabInfo2.setTitle("推荐");
            recommendTabInfo2.setFrom(2);
            newTabList.add(recommendTabInfo2);
            return;
        }
        List<SourceTypeItem> sourceTabs = ServiceLocator.INSTANCE.get(AppConfigData.class).getSourceTypeCfg();
        if (sourceTabs != null && !sourceTabs.isEmpty()) {
            newTabList.addAll(sourceTabs);
            return;
        }
        SourceTypeItem recommendTabInfo = new SourceTypeItem();
        recommendTabInfo.setTitle("推荐");
        recommendTabInfo.setFrom(1);
        newTabList.add(recommendTabInfo);
    }

    public void buildTabs(ArrayList<SourceTypeItem> newTabList) {
        // Adds one from 6 tab per theater entry in map order, then reverses the list, so the
        // theater tabs come out in reverse insertion order ahead of the defaults. Example: entries
        // A, B, C give C, B, A, recent, hot, recommend, six tabs in all.
        Iterator<Map.Entry<String, TheaterTabInfoBean>> it = theaterTabs.entrySet().iterator();
        while (it.hasNext()) {
            TheaterTabInfoBean value = it.next().getValue();
            SourceTypeItem t = new SourceTypeItem();
            t.setFrom(6);
            t.setTitle(value.getDisplayName());
            newTabList.add(t);
        }
        // reverse the list in place
        int size = newTabList.size() - 1;
        // The two indices meet in the middle: for four items the loop swaps 0 with 3 and 1 with 2,
        // then stops when i2 reaches size.
        int i2 = 0;
        while (i2 < size) {
            SourceTypeItem sourceTabInfo2 = (SourceTypeItem) newTabList.get(i2);
            int i3 = i2 + 1;
            newTabList.set(i2, newTabList.get(size));
            newTabList.set(size, sourceTabInfo2);
            i2 = i3;
            size--;
        }
        addDefaultTabs(newTabList);
        int size2 = newTabList.size();
        // tabs is cleared and refilled with the finished list, and the presenter receives the
        // total count, 6 in the example above.
        tabs.clear();
        tabs.addAll(newTabList);
        presenter.selectTabLater(size2);
    }

    @Override
    public AdFlow requestCategoryDramas(String category, int i2) {
        // Each service method delegates to its static helper with this model as host.
        return DramaRequests.requestDramaByCategory2(this, category, i2);
    }

    @Override
    public AdFlow loadTheaterConf() {
        return TheaterRequests.loadTheaterConf(this);
    }

    @Override
    public Map getTheaterMap() {
        return TheaterRequests.getTheaterMap(this);
    }

    @Override
    public List getTheaterList() {
        return TheaterRequests.getTheaterList(this);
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

    @Override
    public AdFlow searchDramas(String str, int i2) {
        return DramaRequests.searchDramas(this, str, i2);
    }
}
