/*
 * Acts as the presenter for MainFragment with a MainModel. When the view is ready it puts the
 * default page in state 2 and asks the model to load tabs, and the getters read back the model's
 * tab list and per-tab info map. Tab selection and network errors come in through the two Later
 * methods, which run their work via runIfAttached. Selecting hides the default page, refreshes the
 * pager and indicator adapters, then switches page without smooth scrolling.
 */
package app.movie.ui;

import android.os.Bundle;
import android.widget.HorizontalScrollView;

import androidx.annotation.Nullable;

import com.zenvorio.common.Util;
import com.zenvorio.qingcheng.theater.bean.TheaterTabInfoBean;

import app.config.SourceTypeItem;
import app.base.mvp.BasePresenter;
import app.base.ToastUtil;

import java.lang.reflect.Field;
import java.util.ArrayList;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;

/**
 * 描    述：剧场导航标签
 */

public class TheaterTabFragment extends BasePresenter<MainFragment, MainModel> {

    private void selectTab(int position) {
        MainFragment fragment = (MainFragment) view;
        fragment.defaultPage.hide();
        fragment.pagerAdapter.notifyDataSetChanged();
        fragment.viewPager.setCurrentItem(position, false);
        fragment.indicatorAdapter.notifyDataSetChanged();
        // 通过反射取得 CommonNavigator 内部的横向滚动视图，开启边缘渐隐
        try {
            // The lookup runs after the tab switch, so a missing field or a wrong type only prints
            // the exception and the selection still stands; a null field value skips the fade.
            Field field = CommonNavigator.class.getDeclaredField("g");
            field.setAccessible(true);
            HorizontalScrollView scrollView = (HorizontalScrollView) field.get(fragment.navigator);
            if (scrollView == null) {
                return;
            }
            scrollView.setFadingEdgeLength(Util.Screen.dp2px(30.0F));
            scrollView.setHorizontalFadingEdgeEnabled(true);
            scrollView.invalidate();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void showNetworkError() {
        MainFragment fragment = (MainFragment) view;
        fragment.defaultPage.setState(0);
        ToastUtil.show("网络异常，请检查网络");
    }

    @Override
    public void onViewReady() {
        MainFragment fragment = (MainFragment) view;
        fragment.defaultPage.setState(2);
        model.loadTabs();
    }

    @Override
    public void onArgumentsReady(@Nullable Bundle arguments, @Nullable Bundle savedState) {
        super.onArgumentsReady(arguments, savedState);
    }

    public TheaterTabInfoBean getTabInfo(String tab) {
        return model.theaterTabs.get(tab);
    }

    public ArrayList<SourceTypeItem> getTabList() {
        return model.tabs;
    }

    public void selectTabLater(final int defaultPosition) {
        runIfAttached(() -> selectTab(defaultPosition));
    }

    public void showNetworkErrorLater() {
        runIfAttached(this::showNetworkError);
    }
}
