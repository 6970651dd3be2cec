/*
 * Hosts the main tab strip: a ViewPager for the pages and a MagicIndicator for the titles, both
 * sized and labelled from the presenter's tab list, which they reach through the static
 * presenterFor accessors. initView wires the pager, navigator and listeners, and buildFragment
 * picks each page's fragment from a tab's from value. While the user scrolls, the page nearest the
 * viewport decides whether the title strip uses the white or the dark color pair, and each switch
 * is broadcast as a WhiteListEvent. The fragment also reports on becoming visible, resets device
 * reporting on destroy, and posts a PageStartEvent when the scroll layout signals a right entry.
 */
package app.movie.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.util.SparseArray;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.zenvorio.qingcheng.R;
import com.zenvorio.common.Util;
import com.zenvorio.common.lambda.Function1;
import com.zenvorio.qingcheng.theater.bean.TheaterTabInfoBean;
import com.zenvorio.qingcheng.widget.DefaultPageView;
import com.zenvorio.qingcheng.widget.ScrollToPageLayout;

import app.core.util.VisibilityFragment;
import app.base.mvp.BaseFragment;
import app.base.mvp.BasePresenter;
import app.list.adapter.listener.ClickListener;
import app.data.conf.SaveCountConfig;
import app.config.SourceTypeItem;
import app.event.PageStartEvent;
import app.event.WhiteListEvent;
import app.follow.ui.FollowFragment;
import app.history.fragment.HistoryFragment;
import app.movie.select.VideoPlayFragment;
import movie.hotrank.HotRankFragment;
import app.follow.watched.WatchedFragment;
import app.bi.event.BiReporter;
import app.theater.TheaterItemPageFragment;
import app.core.main.widget.TabTextView;
import app.coroutine.Logger;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import org.greenrobot.eventbus.EventBus;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView;

public class MainFragment extends BaseFragment<TheaterTabFragment> {
    public CommonNavigator navigator;

    public DefaultPageView defaultPage;

    public ScrollToPageLayout scrollToPageLayout;

    public ViewPager viewPager;

    public FragmentStatePagerAdapter pagerAdapter;

    public MagicIndicator indicator;

    public TitleAdapter indicatorAdapter;

    /**
     * Tracks which color pair is applied. It starts true to match TitleAdapter's initial
     * whiteTitleColors, and the scroll listener recolors only when the needed pair differs from
     * it.
     */
    public boolean titleWhite = true;

    /**
     * In each color pair, index 0 is for unselected titles and index 1 for the selected title and
     * the indicator line.
     */
    public int[] whiteTitleColors = {-855638017, -1};

    public int[] darkTitleColors = {-6710887, -14540254};

    @Override
    @SuppressLint("InflateParams")
    public View createView(LayoutInflater layoutInflater) {
        return layoutInflater.inflate(R.layout.fragment_main, null);
    }

    /**
     * Builds the tab titles and underline for the CommonNavigator. It keeps every title view it
     * creates in titleViews and the last indicator in lineIndicator, so applyTitleColors can
     * recolor them in place without rebuilding the navigator.
     */
    public class TitleAdapter extends CommonNavigatorAdapter {
        public int[] titleColors = whiteTitleColors;

        public LinePagerIndicator lineIndicator;

        public SparseArray<SimplePagerTitleView> titleViews = new SparseArray<>();

        @Override
        public IPagerTitleView getTitleView(Context context, final int index) {
            TabTextView simplePagerTitleView = new TabTextView(context, 0.8F);
            int padding = Util.Screen.dpToPx(8.0F);
            simplePagerTitleView.setPadding(padding, 0, padding, 0);
            // The title text comes from the tab at the same index in the presenter's list, so this
            // list must match the count that getCount and the pager report.
            simplePagerTitleView.setText(((SourceTypeItem) ((TheaterTabFragment) presenterForTitles(MainFragment.this)).getTabList().get(index)).getTitle());
            simplePagerTitleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20.0f);
            // New views take whichever pair is current, so titles created after a switch already
            // carry the right colors.
            simplePagerTitleView.setNormalColor(titleColors[0]);
            simplePagerTitleView.setSelectedColor(titleColors[1]);
            simplePagerTitleView.setOnClickListener(v -> selectPage(index, v));
            titleViews.put(index, simplePagerTitleView);
            return simplePagerTitleView;
        }

        @Override
        public int getCount() {
            // Reads the same presenter list as the pager adapter, which keeps the title count
            // equal to the page count.
            return ((TheaterTabFragment) presenterForTabs(MainFragment.this)).getTabList().size();
        }

        @Override
        public IPagerIndicator getIndicator(Context context) {
            LinePagerIndicator linePagerIndicator = new LinePagerIndicator(context);
            linePagerIndicator.setLineHeight(Util.Screen.dpToPx(2.0F));
            linePagerIndicator.setRoundRadius(Util.Screen.dpToPx(2.0F));
            linePagerIndicator.setLineWidth(Util.Screen.dpToPx(22.0F));
            linePagerIndicator.setMode(2);
            // The underline uses the selected color of the current pair.
            linePagerIndicator.setColors(titleColors[1]);
            lineIndicator = linePagerIndicator;
            return linePagerIndicator;
        }

        /**
         * Replaces the pair used for future views and recolors the views and line already created;
         * the scroll listener calls it whenever titleWhite flips.
         */
        public void applyTitleColors(int[] titleColors) {
            this.titleColors = titleColors;
            if (lineIndicator != null) {
                lineIndicator.setColors(titleColors[1]);
                lineIndicator.invalidate();
            }
            for (int i = 0; i < titleViews.size(); i++) {
                SimplePagerTitleView view = titleViews.valueAt(i);
                view.setNormalColor(titleColors[0]);
                view.setSelectedColor(titleColors[1]);
                // Normal and selected colors are stored for later selection changes, and the
                // current text color is also set from the view's selected state so the switch
                // shows immediately.
                view.setTextColor(view.isSelected() ? titleColors[1] : titleColors[0]);
            }
        }

        private void selectPage(int i, View view) {
            viewPager.setCurrentItem(i);
        }
    }

    @Override
    public void initView(View view) {
        defaultPage = view.findViewById(R.id.view_default);
        // A refresh click on the default page asks the presenter to start over through
        // onViewReady().
        defaultPage.setOnRefreshClick(new ClickListener() {
            @Override
            public void onViewClick(View view) {
                ((TheaterTabFragment) MainFragment.presenterForRefresh(MainFragment.this)).onViewReady();
            }
        });
        scrollToPageLayout = view.findViewById(R.id.view_scroll_page);
        scrollToPageLayout.setOnRightEnterListener(() -> postRefreshEvent());
        viewPager = view.findViewById(R.id.viewpager);

        // Page count and content also come from the presenter's tab list; getItem builds a new
        // fragment through buildFragment each time the adapter asks for one.
        pagerAdapter = new FragmentStatePagerAdapter(getChildFragmentManager(), 1) {
            @Override
            public int getCount() {
                return ((TheaterTabFragment) MainFragment.presenterForCount(MainFragment.this)).getTabList().size();
            }

            @Override
            @NonNull
            public Fragment getItem(int i) {
                return createFragment(MainFragment.this, (SourceTypeItem) ((TheaterTabFragment) MainFragment.presenterForPager(MainFragment.this)).getTabList().get(i));
            }
        };

        indicatorAdapter = new TitleAdapter();

        viewPager.setAdapter(pagerAdapter);
        // Keeps one page on each side of the current one alive.
        viewPager.setOffscreenPageLimit(1);
        indicator = view.findViewById(R.id.main_indicator);
        navigator = new CommonNavigator(getActivity());
        navigator.setAdapter(indicatorAdapter);
        // With adjust mode off, titles keep their own widths and the strip scrolls instead of
        // dividing its width evenly.
        navigator.setAdjustMode(false);
        indicator.setNavigator(navigator);
        // ViewPagerHelper forwards the pager's scroll and selection to the indicator so the
        // underline follows swipes.
        ViewPagerHelper.bind(indicator, viewPager);
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {
                super.onPageScrolled(i, v, i1);
                // With no tabs yet there is no threshold to compare against, so the listener does
                // nothing.
                if (((TheaterTabFragment) MainFragment.presenterForScroll(MainFragment.this)).getTabList().isEmpty()) {
                    return;
                }
                // Rounds to the page covering more of the screen: i = 2 with offset 0.6 is treated
                // as page 3, and with offset 0.4 as page 2. The threshold below is size minus 2,
                // so with 5 tabs pages 0 to 2 call for dark titles and pages 3 and 4 for white.
                // With 2 or fewer tabs the dark branch can never match. The titleWhite checks
                // apply a switch and post the event once per crossing, not on every scroll
                // callback.
                i = v > 0.5 ? i + 1 : i;
                // the last two tabs use white titles, the others dark ones
                if (i < ((TheaterTabFragment) MainFragment.presenterForScrollPage(MainFragment.this)).getTabList().size() - 2 && titleWhite) {
                    indicatorAdapter.applyTitleColors(darkTitleColors);
                    titleWhite = false;
                    Logger.info("MAIN_FRAGMENT", "onPageScrolled:切换黑色");
                    // The posted event carries this instance's hashCode and the new titleWhite
                    // value.
                    EventBus.getDefault().post(new WhiteListEvent(MainFragment.this.hashCode(), titleWhite));
                } else if (i >= ((TheaterTabFragment) MainFragment.presenterForPageChange(MainFragment.this)).getTabList().size() - 2 && !titleWhite) {
                    indicatorAdapter.applyTitleColors(whiteTitleColors);
                    titleWhite = true;
                    Logger.info("MAIN_FRAGMENT", "onPageScrolled:切换白色");
                    EventBus.getDefault().post(new WhiteListEvent(MainFragment.this.hashCode(), titleWhite));
                }
            }
        });
    }

    /**
     * Maps a tab's from value to a page fragment; unknown values fall back to VideoPlayFragment.
     * Tabs given taskFunction receive it under INIT_TASK_KEY; the function sets an 84dp top
     * padding on the page's view.
     */
    private Fragment buildFragment(SourceTypeItem tabInfoBean) {
        Fragment fragment;
        Bundle args = new Bundle();
        Function1<View> taskFunction = v -> v.setPadding(0, Util.Screen.dpToPx(84.0F), 0, 0);
        switch (tabInfoBean.getFrom()) {
            case 2:
                fragment = new app.drama.video.FollowFragment();
                break;
            case 7:
                fragment = new HotRankFragment();
                break;
            case 3:
                fragment = new HistoryFragment();
                args.putSerializable(VisibilityFragment.INIT_TASK_KEY, taskFunction);
                break;
            case 4:
                fragment = new WatchedFragment();
                args.putSerializable(VisibilityFragment.INIT_TASK_KEY, taskFunction);
                break;
            case 5:
                fragment = new FollowFragment();
                args.putSerializable(VisibilityFragment.INIT_TASK_KEY, taskFunction);
                break;
            case 6:
                // Theater tabs look up their config by title. With no match the tab becomes a
                // VideoPlayFragment without the padding task; otherwise the theater page gets the
                // channel id and pageType 1.
                TheaterTabInfoBean infoBean = presenter.getTabInfo(tabInfoBean.getTitle());
                if (infoBean == null) {
                    fragment = new VideoPlayFragment();
                } else {
                    fragment = new TheaterItemPageFragment();
                    args.putInt("channel_id", infoBean.getId());
                    args.putInt("pageType", 1);
                    args.putSerializable(VisibilityFragment.INIT_TASK_KEY, taskFunction);
                }
                break;
            default:
                fragment = new VideoPlayFragment();
                break;
        }

        // Every branch shares this one Bundle, which stays empty for from values 2 and 7 and for
        // the fallback.
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Each presenterFor accessor returns the same presenter field, and callers cast it to
     * TheaterTabFragment to reach getTabList() and the other presenter methods.
     */
    public static BasePresenter presenterForRefresh(MainFragment fragment) {
        return fragment.presenter;
    }

    public static BasePresenter presenterForPager(MainFragment fragment) {
        return fragment.presenter;
    }

    /**
     * Delegates to buildFragment on behalf of the pager adapter.
     */
    public static Fragment createFragment(MainFragment fragment, SourceTypeItem item) {
        return fragment.buildFragment(item);
    }

    public static BasePresenter presenterForCount(MainFragment fragment) {
        return fragment.presenter;
    }

    public static BasePresenter presenterForScroll(MainFragment fragment) {
        return fragment.presenter;
    }

    public static BasePresenter presenterForScrollPage(MainFragment fragment) {
        return fragment.presenter;
    }

    public static BasePresenter presenterForPageChange(MainFragment fragment) {
        return fragment.presenter;
    }

    public static BasePresenter presenterForTabs(MainFragment fragment) {
        return fragment.presenter;
    }

    public static BasePresenter presenterForTitles(MainFragment fragment) {
        return fragment.presenter;
    }

    /**
     * Returns the pair last applied by the scroll listener: true until the first switch to dark.
     */
    public boolean isTitleWhite() {
        return titleWhite;
    }

    @Override
    public void onVisibilityChanged(boolean visible) {
        super.onVisibilityChanged(visible);
        // Reports only when the fragment becomes visible and SaveCountConfig.isNotToday() holds;
        // becoming hidden never reports.
        if (visible && SaveCountConfig.isNotToday()) {
            BiReporter.reportLogin(1);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Device reporting is reset after the base class has finished its own destroy handling.
        BiReporter.resetDeviceReport();
    }

    /**
     * Runs when the scroll layout reports a right entry; the event carries this instance's
     * hashCode.
     */
    private void postRefreshEvent() {
        EventBus.getDefault().post(new PageStartEvent(hashCode()));
    }
}
