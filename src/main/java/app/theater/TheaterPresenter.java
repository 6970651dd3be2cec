package app.theater;

import android.text.TextUtils;
import android.view.View;

import com.lrz.coroutine.Dispatcher;
import com.zenvorio.qingcheng.main.MoviePlaySupper;
import com.zenvorio.qingcheng.theater.bean.TheaterConfBean;
import com.zenvorio.qingcheng.theater.bean.TheaterTabInfoBean;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import app.base.mvp.BaseModel;
import app.base.mvp.BasePresenter;
import app.main.AppState;
import app.coroutine.promise.AdFlow;
import core.app.feature.theater.TheaterRequests;
import core.app.feature.theater.TheaterService;

/**
 * Loads the theater channel tabs into the live list the fragment's tabs and pages read: the
 * configured channels, or in drama-SDK mode (AppState.splashShown) the SDK's categories by name
 * (looked up through the MoviePlaySupper defaults).
 */
public class TheaterPresenter extends BasePresenter<TheaterFragment, BaseModel> implements TheaterService, MoviePlaySupper {

    private final List<TheaterTabInfoBean> tabList = new ArrayList<>();

    public List<TheaterTabInfoBean> getTabList() {
        return tabList;
    }

    @Override
    public void onViewReady() {
        view.loadingView.setVisibility(View.VISIBLE);
        view.errorView.hide();
        if (AppState.splashShown) {
            requestCategoryList()
                    .onSuccess(Dispatcher.MAIN, names -> {
                        List<TheaterTabInfoBean> tabs = new ArrayList<>();
                        for (Object name : (List) names) {
                            if (!TextUtils.isEmpty((String) name)) tabs.add(new TheaterTabInfoBean().setDisplayName((String) name));
                        }
                        runIfAttached(() -> showTabs(tabs));
                    })
                    .onError(e -> runIfAttached(this::showError));
        } else {
            loadTheaterConf()
                    .onSuccess(Dispatcher.MAIN, conf -> runIfAttached(() -> {
                        List<TheaterTabInfoBean> data = ((TheaterConfBean) conf).getData();
                        showTabs(data == null ? new ArrayList<>() : data);
                    }))
                    .onError(e -> runIfAttached(this::showError));
        }
    }

    private void showTabs(List<TheaterTabInfoBean> tabs) {
        view.loadingView.setVisibility(View.GONE);
        tabList.clear();
        tabList.addAll(tabs);
        if (tabList.isEmpty()) {
            view.errorView.showState(1);
        }
        view.refresh();
    }

    private void showError() {
        view.loadingView.setVisibility(View.GONE);
        if (tabList.isEmpty()) view.errorView.showState(0);
    }

    /** The floating button opens its tip; the tip's close button hides it again. */
    public void onUploadClick() {
        view.uploadTextContainer.setVisibility(View.VISIBLE);
    }

    /**
     * callbacks of interface TheaterService
     */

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
}
