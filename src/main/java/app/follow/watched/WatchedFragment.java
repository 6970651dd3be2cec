/*
 * Hosts a two-level "watched" screen: a pager whose pages are built from the presenter's tab list,
 * plus a title strip whose line indicator is bound to that pager. A page-change listener records
 * the selected index in currentPage. The edit, select and delete buttons use that index to route
 * each click to the follow page (index 0) or the history page (index 1). The pages receive this
 * fragment as listener or proxy and call back through the view methods below. Those methods switch
 * between edit mode, where the bottom bar and title show and the tabs hide, and normal mode.
 * Several of these views come from the hosting activity rather than this fragment's layout, so
 * each callback null-checks them.
 */
package app.follow.watched;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.zenvorio.common.Util;
import com.evveza.ad.R;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.UIUtil;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;

import app.base.mvp.BaseFragment;
import app.config.SourceTypeItem;
import app.data.conf.SaveCountConfig;
import app.bi.event.BiReporter;
import app.follow.ui.FollowFragment;
import app.history.fragment.HistoryFragment;
import app.list.adapter.listener.ClickListener;
import app.core.main.widget.TabTextView;

/**
 * 追看更新模块|追看模块
 */
public class WatchedFragment extends BaseFragment<WatchedPresenter> implements WatchedView {

    /**
     * Index of the selected pager page, written only by the page-change listener. The click
     * handlers read 0 as the follow page and 1 as the history page, which holds only while the
     * model adds the follow tab before the history tab.
     */
    public int currentPage;
    /**
     * These views, and tabLayout, are looked up in the activity layout in initView and stay null
     * if the activity is absent or lacks those ids.
     */
    public LinearLayout bottomBar;
    public TextView editButton, bottomSelectView, bottomDeleteView, titleView;
    /**
     * Reassigned by createTabFragment each time the pager adapter builds that page, so it points
     * at the most recently created instance.
     */
    public FollowFragment followingFragment;
    public HistoryFragment historyFragment;
    public TabLayout tabLayout;
    public FragmentStatePagerAdapter pagerAdapter;
    public MagicIndicator indicator;
    public ViewPager viewPager;
    /**
     * Supplies the indicator strip with one title per tab config and a single line indicator; an
     * empty tab list yields no titles.
     */
    public CommonNavigatorAdapter navigatorAdapter = new CommonNavigatorAdapter() {
        @Override
        public int getCount() {
            return presenter.getTabConfigs().size();
        }

        @Override
        public IPagerTitleView getTitleView(Context context, final int index) {
            TabTextView titleView = new TabTextView(context, 0.8f);

            // 8dp horizontal padding on both sides of each title.
            int paddingVal = UIUtil.dip2px(context, 8.0);
            titleView.setPadding(paddingVal, 0, paddingVal, 0);
            titleView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            titleView.setGravity(Gravity.CENTER);
            titleView.setText(presenter.getTabConfigs().get(index).getTitle());
            titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
            titleView.setNormalColor(0xFF999999);
            titleView.setSelectedColor(0xFF222222);
            // Tapping a title only moves the pager; the indicator follows through the
            // ViewPagerHelper binding made in initView.
            titleView.setOnClickListener(view -> selectTab(index, view));
            return titleView;
        }

        @Override
        public IPagerIndicator getIndicator(Context context) {
            // Line is 2dp tall with 2dp rounded ends and 22dp wide, drawn in the theme color.
            LinePagerIndicator indicator = new LinePagerIndicator(context);
            indicator.setLineHeight(Util.Display.dpToPx(2f));
            indicator.setRoundRadius(Util.Display.dpToPx(2f));
            indicator.setLineWidth(Util.Display.dpToPx(22f));
            indicator.setMode(2);
            // getResources needs the fragment attached, so this must run only while it is
            // attached.
            indicator.setColors(getResources().getColor(R.color.color_theme));
            return indicator;
        }
    };

    private void selectTab(int index, View view) {
        viewPager.setCurrentItem(index);
    }

    @SuppressLint("InflateParams")
    @Override
    public View createView(LayoutInflater inflater) {
        // Inflated without a parent, so attributes that need a parent layout on the root element
        // are ignored; the lint warning is suppressed for this.
        return inflater.inflate(com.zenvorio.qingcheng.R.layout.fragment_watched, null);
    }

    /**
     * Maps a tab config to its page: from value 4 gives a follow page and 3 a history page, each
     * wired back to this fragment; any other value returns null.
     */
    private Fragment createTabFragment(SourceTypeItem conf) {
        if (conf.getFrom() == 4) {
            followingFragment = new FollowFragment();
            followingFragment.setListener(this);
            return followingFragment;
        } else if (conf.getFrom() == 3) {
            historyFragment = new HistoryFragment();
            historyFragment.setProxy(this);
            return historyFragment;
        }
        return null;
    }

    /**
     * Label carries the count in parentheses and turns grey at zero, dark otherwise. Example: size
     * 3 gives the delete label with 3 in dark text; size 0 gives the same label with 0 in grey.
     */
    @Override
    public void setDeleteCount(int size) {
        if (bottomDeleteView != null) {
            bottomDeleteView.setText("删除（" + size + "）");
            if (size == 0) {
                bottomDeleteView.setTextColor(bottomDeleteView.getResources().getColor(com.zenvorio.qingcheng.R.color.color_999999));
            } else {
                bottomDeleteView.setTextColor(bottomDeleteView.getResources().getColor(com.zenvorio.qingcheng.R.color.color_222222));
            }
        }
    }

    @Override
    public void setSelectText(String name) {
        if (bottomSelectView != null)
            bottomSelectView.setText(name);
    }

    /**
     * isShow true shows the bottom bar and the title carrying name and hides the tab layout and
     * indicator; false does the reverse. The title text is set in both cases.
     */
    @Override
    public void setEditMode(boolean isShow, String name) {
        if (editButton != null) {
            editButton.setText(isShow ? "完成" : "编辑");
        }
        if (bottomBar != null) {
            bottomBar.setVisibility(isShow ? View.VISIBLE : View.GONE);
        }
        if (tabLayout != null) {
            tabLayout.setVisibility(isShow ? View.GONE : View.VISIBLE);
        }
        if (indicator != null) {
            indicator.setVisibility(isShow ? View.GONE : View.VISIBLE);
        }
        if (titleView != null) {
            titleView.setText(name);
            titleView.setVisibility(isShow ? View.VISIBLE : View.GONE);
        }

    }

    @Override
    public void setEditButtonVisible(boolean isShow) {
        if (editButton != null) {
            editButton.setVisibility(isShow ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Always leaves edit mode and resets the button label, unlike setEditMode, and isHide decides
     * whether the edit button stays visible. The title text is left as it was.
     */
    @Override
    public void showNormalMode(boolean isHide) {
        if (bottomBar != null) {
            bottomBar.setVisibility(View.GONE);
        }
        if (tabLayout != null) {
            tabLayout.setVisibility(View.VISIBLE);
        }
        if (indicator != null) {
            indicator.setVisibility(View.VISIBLE);
        }
        if (titleView != null) {
            titleView.setVisibility(View.GONE);
        }
        if (editButton != null) {
            editButton.setText("编辑");
            if(isHide)
                editButton.setVisibility(View.GONE);
            else
                editButton.setVisibility(View.VISIBLE);
        }

    }

    @Override
    public void initView(View viewRoot) {
        viewPager = viewRoot.findViewById(com.zenvorio.qingcheng.R.id.viewpager);
        // Uses the child fragment manager so the pages belong to this fragment. With
        // BEHAVIOR_SET_USER_VISIBLE_HINT, the pages are told about visibility through
        // setUserVisibleHint.
        pagerAdapter = new FragmentStatePagerAdapter(getChildFragmentManager(), FragmentStatePagerAdapter.BEHAVIOR_SET_USER_VISIBLE_HINT) {

            @Override
            public int getCount() {
                return presenter.getTabConfigs().size();
            }

            @NonNull
            @Override
            public Fragment getItem(final int position) {
                return createTabFragment(presenter.getTabConfigs().get(position));
            }

        };
        viewPager.setAdapter(pagerAdapter);
        // A limit of 2 keeps both pages of the two-tab list alive, so the page fields keep
        // referring to attached pages while the user swipes.
        viewPager.setOffscreenPageLimit(2);

        indicator = viewRoot.findViewById(com.zenvorio.qingcheng.R.id.watched_indicator);
        CommonNavigator navigator = new CommonNavigator(getActivity());
        navigator.setAdapter(navigatorAdapter);
        // With adjust mode off, titles keep their own width instead of sharing the strip equally.
        navigator.setAdjustMode(false);
        indicator.setNavigator(navigator);
        ViewPagerHelper.bind(indicator, viewPager);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                currentPage = position;
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        editButton = viewRoot.findViewById(com.zenvorio.qingcheng.R.id.text_edit);
        titleView = viewRoot.findViewById(com.zenvorio.qingcheng.R.id.text_follow);
        // The bottom bar, its two buttons and the main tab layout live in the activity's layout,
        // outside this fragment's root.
        if (getActivity() != null) {
            bottomSelectView = getActivity().findViewById(com.zenvorio.qingcheng.R.id.follow_bottom_select);
            bottomDeleteView = getActivity().findViewById(com.zenvorio.qingcheng.R.id.follow_bottom_delete);
            bottomBar = getActivity().findViewById(com.zenvorio.qingcheng.R.id.follow_bottom_root);
            tabLayout = getActivity().findViewById(com.zenvorio.qingcheng.R.id.main_tab);
        }
        if (editButton != null) {
            editButton.setOnClickListener(new ClickListener() {
                @Override
                public void onViewClick(View v) {
                    // Edit click: page 0 calls clearSelectedItem on the follow page and page 1
                    // calls clearAllHistory on the history page; it does nothing if that page is
                    // not yet created.
                    if(currentPage == 0&&followingFragment!=null){
                        followingFragment.clearSelectedItem();
                    } else if(currentPage == 1&&historyFragment!=null){
                        historyFragment.clearAllHistory();
                    }
                }
            });
        }
        if (bottomSelectView != null) {
            bottomSelectView.setOnClickListener(new ClickListener() {
                @Override
                public void onViewClick(View v) {
                    // Select click: page 0 asks the follow page to refreshData, page 1 asks the
                    // history page to clearChecked.
                    if(currentPage == 0&&followingFragment!=null){
                        followingFragment.refreshData();
                    } else if(currentPage == 1&&historyFragment!=null){
                        historyFragment.clearChecked();
                    }
                }
            });
        }
        if (bottomDeleteView != null) {
            bottomDeleteView.setOnClickListener(new ClickListener() {
                @Override
                public void onViewClick(View v) {
                    // Delete click goes to delete on whichever page is current, if it exists.
                    if(currentPage == 0&&followingFragment!=null){
                        followingFragment.delete();
                    } else if(currentPage == 1&&historyFragment!=null){
                        historyFragment.delete();
                    }
                }
            });
        }


    }

    @Override
    public void onUserVisibleChanged(final boolean isShow) {
        // Reports a login event with 1 only when the fragment becomes visible and
        // SaveCountConfig.isNotToday returns true.
        super.onUserVisibleChanged(isShow);
        //埋点
        if (isShow && SaveCountConfig.isNotToday()) {
            BiReporter.reportLogin(1);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Resets the reporter's device-report state once this fragment is destroyed.
        BiReporter.resetDeviceReport();
    }

    @Override
    public void reset() {
        // Restores the default select and delete labels and the grey delete color, but only when
        // both bottom views were found.
        if(bottomSelectView!=null&&bottomDeleteView!=null) {
            bottomSelectView.setText(bottomSelectView.getResources().getString(com.zenvorio.qingcheng.R.string.follow_bottom_select));
            bottomDeleteView.setText(bottomDeleteView.getResources().getString(com.zenvorio.qingcheng.R.string.follow_bottom_delete));
            bottomDeleteView.setTextColor(bottomDeleteView.getResources().getColor(com.zenvorio.qingcheng.R.color.color_999999));
        }
    }
}
