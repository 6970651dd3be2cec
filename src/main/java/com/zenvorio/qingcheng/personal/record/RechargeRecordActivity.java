/*
 * Shows recharge records in two swipeable tabs, built on a ViewPager with a MagicIndicator tab
 * strip. The pager adapter supplies one fragment per page and the navigator adapter supplies one
 * title per page, so both must keep the same length and order. ViewPagerHelper.bind keeps the
 * strip's highlight in step with paging, while tapping a title moves the pager. The back arrow
 * finishes the activity, and start opens it from a Context.
 */
package com.zenvorio.qingcheng.personal.record;

import android.content.Context;
import android.content.Intent;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.gyf.immersionbar.BarHide;
import com.zenvorio.common.Util;
import com.zenvorio.qingcheng.R;

import app.base.mvp.BaseActivity;
import app.core.main.widget.TabTextView;
import app.personal.record.RechargeRecordPage;
import app.personal.record.vip.RechargeVipFragment;
import app.personal.record.yuedian.RechargeYueDianFragment;
import com.gyf.immersionbar.ImmersionBar;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;

public class RechargeRecordActivity extends BaseActivity<RechargeRecordPage> {

    private TextView titleName;
    public ViewPager viewPager;
    public MagicIndicator indicator;
    public FragmentPagerAdapter pagerAdapter;

    private void onBackClick(View v) {
        finish();
    }

    /**
     * Opens the screen with a plain intent that carries no extras.
     */
    public static void start(Context context) {
        context.startActivity(new Intent(context, RechargeRecordActivity.class));
    }

    @Override
    public View createView(LayoutInflater inflater) {
        return inflater.inflate(R.layout.activity_recharge_record, null);
    }

    @Override
    public void initView(View viewRoot) {
        // Makes the status bar transparent with dark icons, keeps the bars shown and gives the
        // navigation bar a white color.
        ImmersionBar.with(this).transparentStatusBar()
                .statusBarDarkFont(true)
                .autoDarkModeEnable(true)
                .hideBar(BarHide.FLAG_SHOW_BAR)
                .navigationBarColor(R.color.white)
                .init();
        viewRoot.findViewById(R.id.title_back).setOnClickListener(v -> onBackClick(v));
        titleName = viewRoot.findViewById(R.id.title_name);
        titleName.setText(getString(R.string.account_recharge_record));

        viewPager = viewRoot.findViewById(R.id.viewpager);
        // Only the visible page is resumed; any other page the pager keeps alive stays at the
        // started state, so work tied to resume runs only on the shown tab.
        pagerAdapter = new FragmentPagerAdapter(getSupportFragmentManager(), FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {

            // Both fragments are created once with the adapter, and getItem returns these same
            // instances each time.
            public final Fragment yueDianFragment = new RechargeYueDianFragment();
            public final Fragment vipFragment = new RechargeVipFragment();

            @NonNull
            @Override
            public Fragment getItem(int position) {
                // Position 0 is the first tab; any other position, in practice 1, gets the VIP
                // fragment, matching the title order in navigatorAdapter.
                if (position == 0) return yueDianFragment;
                return vipFragment;
            }

            @Override
            public int getCount() {
                return 2;
            }
        };
        viewPager.setAdapter(pagerAdapter);

        indicator = viewRoot.findViewById(R.id.indicator);
        CommonNavigator commonNavigator = new CommonNavigator(this);
        // Adjust mode spreads the two titles evenly across the strip's width instead of letting
        // them scroll.
        commonNavigator.setAdjustMode(true);
        commonNavigator.setAdapter(navigatorAdapter);
        indicator.setNavigator(commonNavigator);
        ViewPagerHelper.bind(indicator, viewPager);
    }

    /**
     * Assigned when the activity object is constructed, so it already exists when initView hands
     * it to the navigator.
     */
    public CommonNavigatorAdapter navigatorAdapter = new CommonNavigatorAdapter() {

        private String[] titles = new String[]{"阅点记录","VIP记录"};

        @Override
        public int getCount() {
            return titles.length;
        }

        @Override
        public IPagerIndicator getIndicator(Context context) {
            //配置指示器
            LinePagerIndicator indicatorView = new LinePagerIndicator(context);
            indicatorView.setLineHeight(Util.Screen.dp2px(2));
            indicatorView.setRoundRadius(Util.Screen.dp2px(2));
            indicatorView.setLineWidth(Util.Screen.dp2px(16));
            indicatorView.setMode(LinePagerIndicator.MODE_EXACTLY);
            indicatorView.setColors(0xFF000000);
            return indicatorView;
        }

        @Override
        public IPagerTitleView getTitleView(Context context, int index) {
            // Titles are grey when idle and darker when selected, with 16dp text centered in the
            // tab.
            TabTextView titleView = new TabTextView(context,0.8f);
            titleView.setText(titles[index]);
            titleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
            titleView.setNormalColor(0xFF999999);
            titleView.setSelectedColor(0xFF222222);
            titleView.setGravity(Gravity.CENTER);
            titleView.setOnClickListener(v -> selectItem(index, v));
            return titleView;
        }

        // Changing the pager item is enough, because the bind call in initView moves the indicator
        // to match.
        private void selectItem(int position, View v) {
            viewPager.setCurrentItem(position);
        }
    };
}
