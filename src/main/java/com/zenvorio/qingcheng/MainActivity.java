/*
 * Hosts the app's four bottom-tab screens and a continue-watching banner, switching fragments by
 * tab and recolouring the tab bar and system bars to match. initView finds the views, registers
 * the tab listener, recovers fragments by tag after a restore, reads the configured tab order,
 * adds the tabs and then selects the configured start tab. A tab position maps to one of four
 * fragment slots through tabOrder, skipping codes that produced no tab, and showFragment,
 * onTabColorChange and restoreSelectedTab all depend on that mapping. EventBus events switch tabs,
 * recolour the bar, stop the continue timer or close the screen, while MainPresenter handles
 * continue playback, pushes and ads.
 */
package com.zenvorio.qingcheng;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.google.android.material.tabs.TabLayout;
import com.gyf.immersionbar.BarHide;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.zenvorio.ad.base.AdManager;
import com.zenvorio.qingcheng.update.AppUpdateInfo;
import com.zenvorio.qingcheng.update.DownLoadApkService;

import ad.core.AdViewHelper;
import app.base.ToastUtil;
import app.core.util.VisibilityFragment;
import app.base.mvp.BaseActivity;
import app.list.adapter.listener.ClickListener;
import app.data.conf.AppInfoConfig;
import app.config.AppConfigData;
import app.bi.event.BiReporter;
import app.event.HashTag;
import app.event.IdleEvent;
import app.event.IndexEvent;
import app.event.WhiteListEvent;
import app.movie.ui.MainFragment;
import app.personal.PersonalFragment;
import app.theater.TheaterFragment;
import app.request.AppUpdateDialog;
import app.follow.watched.WatchedFragment;
import app.service.ServiceLocator;
import com.gyf.immersionbar.ImmersionBar;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.greenrobot.eventbus.ThreadMode;

import org.greenrobot.eventbus.Subscribe;

public class MainActivity extends BaseActivity<MainPresenter> {
    /**
     * These are slots 0 to 3 in showFragment. Each stays null until it is first shown or recovered
     * by tag in initView, and after that it is hidden and shown rather than replaced.
     */
    private Fragment homeFragment;
    private Fragment dramaFragment;
    private Fragment watchedFragment;
    private Fragment mineFragment;
    private TabLayout tabLayout;
    /**
     * Uptime of the last back press that showed the exit toast; 0 means none yet, so the next
     * press only warns.
     */
    public long lastBackPressTime;
    public ConstraintLayout continueAcrossRoot;
    public ImageView continueAcrossImage;
    public ImageView continueAcrossClose;
    public TextView continueAcrossBtn;
    public TextView continueAcrossName;
    public TextView continueAcrossNumber;
    public FrameLayout continueVerticalRoot;
    public ImageView continueVerticalImg;
    public ImageView continueVerticalClose;
    public FrameLayout overlayView;
    private AdManager adManager;
    /**
     * Holds hashCode() from initView and is compared with HashTag events; it stays 0 until
     * initView runs.
     */
    private int instanceId = 0;
    /**
     * A tab position, not a fragment slot, chosen at startup.
     */
    private int selectedTabIndex;
    /**
     * Configured menu codes in tab order: 1 home, 2 theater, 3 watched, 4 mine; other codes get no
     * tab, and null or empty means the default four.
     */
    public ArrayList<Integer> tabOrder;

    /**
     * 恢复启动时默认选中的 Tab。
     */
    private void restoreSelectedTab() {
        // The default menu is a menu code, not a position. With tabOrder [2, 1, 4] and code 1,
        // indexOf gives position 1. With [9, 1, 4] the skipped 9 lowers it to 0. A code missing
        // from the list gives -1, which the floor below turns into 0.
        int startIndex = ServiceLocator.instance.get(AppConfigData.class).getDefaultMenuCfg().getDefaultMenu();
        if (tabOrder != null && tabOrder.size() != 0) {
            selectedTabIndex = tabOrder.indexOf(startIndex);
            // Unknown codes before it got no tab from addTabs, so they do not count.
            for (Integer code : tabOrder.subList(0, Math.max(selectedTabIndex, 0))) {
                if (!isTabCode(code)) selectedTabIndex--;
            }
        } else {
            // Without a configured order the tabs are the default four, so code 3 maps to position
            // 2.
            selectedTabIndex = startIndex - 1;
        }
        // Clamps to the last tab when the default lies past the tabs that were actually added.
        if (tabLayout != null && selectedTabIndex >= tabLayout.getTabCount()) {
            selectedTabIndex = tabLayout.getTabCount() - 1;
        }
        //兜底操作
        if (selectedTabIndex <= 0) {
            selectedTabIndex = 0;
        }
        //默认显示当前的tab的Fragment
        showFragment(selectedTabIndex);
        // If the position differs from the current selection, select() fires the tab listener,
        // which shows the same fragment again and posts the banner visibility. A null tab from
        // getTabAt throws here.
        Objects.requireNonNull(tabLayout.getTabAt(selectedTabIndex)).select();
        // onContinueClicked is called only when the start tab is not the first one.
        if (selectedTabIndex > 0) {
            presenter.onContinueClicked(selectedTabIndex);
        }
    }

    /**
     * Adds one labelled tab per recognised code, in order, so [1, 3] yields home then watched.
     * Codes outside 1 to 4 add nothing, which is why tab positions and tabOrder indexes can
     * differ.
     */
    private void addTabs() {
        if (tabOrder != null && tabOrder.size() != 0) {
            for (int i = 0; i < tabOrder.size(); i++) {
                if (tabOrder.get(i) == 1) {
                    tabLayout.addTab(tabLayout.newTab().setText("首页"));
                } else if (tabOrder.get(i) == 2) {
                    tabLayout.addTab(tabLayout.newTab().setText("剧场"));
                } else if (tabOrder.get(i) == 3) {
                    tabLayout.addTab(tabLayout.newTab().setText("看过"));
                } else if (tabOrder.get(i) == 4) {
                    tabLayout.addTab(tabLayout.newTab().setText("我的"));
                }
            }
        } else {
            tabLayout.addTab(tabLayout.newTab().setText("首页"));
            tabLayout.addTab(tabLayout.newTab().setText("剧场"));
            tabLayout.addTab(tabLayout.newTab().setText("看过"));
            tabLayout.addTab(tabLayout.newTab().setText("我的"));
        }

    }

    /**
     * 根据回调到的开关来改变顶部的标签颜色
     *
     * @param isWhite
     */
    private void applyTheme(boolean isWhite) {
        // true picks the dark palette (color_222222 background, white selected text, light status
        // icons). false picks the light palette that the theater, watched and mine show methods
        // set directly.
        if (isWhite) {
            tabLayout.setBackgroundColor(tabLayout.getResources().getColor(R.color.color_222222));
            tabLayout.setTabTextColors(tabLayout.getResources().getColor(R.color.color_50ffffff), tabLayout.getResources().getColor(R.color.white));
            ImmersionBar.with(this).transparentStatusBar().statusBarDarkFont(false).autoDarkModeEnable(true).hideBar(BarHide.FLAG_SHOW_BAR).navigationBarColor(R.color.color_222222).init();
        } else {
            tabLayout.setBackgroundColor(tabLayout.getResources().getColor(R.color.color_fbfbfb));
            tabLayout.setTabTextColors(tabLayout.getResources().getColor(R.color.color_999999), tabLayout.getResources().getColor(R.color.color_222222));
            ImmersionBar.with(this).transparentStatusBar().statusBarDarkFont(true).autoDarkModeEnable(true).hideBar(BarHide.FLAG_SHOW_BAR).navigationBarColor(R.color.color_fbfbfb).init();
        }
    }

    /**
     * 隐藏所有Fragment
     */
    private void hideAllFragments(FragmentTransaction ft) {
        // Hides every existing fragment, added or not. showFragment calls this before the chosen
        // show method, and that method's later show() in the same transaction wins.
        if (homeFragment != null) {
            ft.hide(homeFragment);
        }
        if (dramaFragment != null) {
            ft.hide(dramaFragment);
        }
        if (watchedFragment != null) {
            ft.hide(watchedFragment);
        }
        if (mineFragment != null) {
            ft.hide(mineFragment);
        }
    }

    /**
     * 只保留指定类型的Fragment，其它已添加的都隐藏
     */
    private void hideOtherFragments(Class<? extends Fragment> visibleFragmentClass, FragmentTransaction ft) {
        // Matching is by exact runtime class, and only added fragments are hidden, so a fragment
        // created earlier in this same transaction is left alone.
        if (homeFragment != null && homeFragment.getClass() != visibleFragmentClass && homeFragment.isAdded()) {
            ft.hide(homeFragment);
        }
        if (dramaFragment != null && dramaFragment.getClass() != visibleFragmentClass && dramaFragment.isAdded()) {
            ft.hide(dramaFragment);
        }
        if (watchedFragment != null && watchedFragment.getClass() != visibleFragmentClass && watchedFragment.isAdded()) {
            ft.hide(watchedFragment);
        }
        if (mineFragment != null && mineFragment.getClass() != visibleFragmentClass && mineFragment.isAdded()) {
            ft.hide(mineFragment);
        }
    }

    public AdManager getAdManager() {
        // Created on the first request and reused for the life of this activity.
        if (adManager == null) {
            adManager = AdManager.forActivity(this, (int) 0xCB);
        }
        return adManager;
    }

    private void handleUpdateDownload(AppUpdateInfo.Data updateData, Boolean confirmed) {
        // A null or false result from the dialog does nothing. webDownload 1 hands the URL to
        // whatever handles ACTION_VIEW; any other value downloads through DownLoadApkService.
        // startActivity here goes through the override below, so the continue timer is cancelled
        // too.
        if (Boolean.TRUE.equals(confirmed)) {
            if (updateData.getWebDownload() == 1) {
                Uri marketUri = Uri.parse(updateData.getUrl());
                Intent marketIntent = new Intent(Intent.ACTION_VIEW);
                marketIntent.setData(marketUri);
                startActivity(marketIntent);
            } else {
                DownLoadApkService.start(this, updateData.getUrl());
            }
        }
    }

    /**
     * Both banner variants behave the same: tapping the banner plays the continue movie, and the
     * close button cancels the continue timer. This must run after initView has found these views.
     */
    private void setClickListeners() {
        //点击继续观看
        continueAcrossRoot.setOnClickListener(new ClickListener() {
            @Override
            public void onSingleClick(View v) {
                presenter.playContinueMovie();
            }
        });
        //点击关闭
        continueAcrossClose.setOnClickListener(new ClickListener() {
            @Override
            public void onSingleClick(View v) {
                presenter.cancelContinueTimer();
            }
        });
        //点击继续观看
        continueVerticalRoot.setOnClickListener(new ClickListener() {
            @Override
            public void onSingleClick(View v) {
                presenter.playContinueMovie();
            }
        });
        //点击关闭
        continueVerticalClose.setOnClickListener(new ClickListener() {
            @Override
            public void onSingleClick(View v) {
                presenter.cancelContinueTimer();
            }
        });
    }

    /**
     * 首次显示时构造并加入容器，否则直接显示已有实例。
     */
    private void showHomeFragment(FragmentTransaction ft) {
        // Home is the one tab whose colours depend on its fragment. The cast assumes the
        // tag-recovered instance is a MainFragment, and isTitleWhite picks the palette.
        if (homeFragment == null) {
            homeFragment = new MainFragment();
            // The class simple name is also the tag that initView looks up after a restore, so
            // both must stay the same.
            ft.add(R.id.main_fragment_container, homeFragment, MainFragment.class.getSimpleName());
        } else {
            ft.show(homeFragment);
        }
        hideOtherFragments(MainFragment.class, ft);
        applyTheme(((MainFragment) homeFragment).isTitleWhite());
    }

    /**
     * Uses the same add-or-show pattern as home, then forces the light palette whatever the last
     * WhiteListEvent said.
     */
    private void showMineFragment(FragmentTransaction ft) {
        if (mineFragment == null) {
            mineFragment = new PersonalFragment();
            ft.add(R.id.main_fragment_container, mineFragment, PersonalFragment.class.getSimpleName());
        } else {
            ft.show(mineFragment);
        }
        hideOtherFragments(PersonalFragment.class, ft);
        tabLayout.setBackgroundColor(tabLayout.getResources().getColor(R.color.color_fbfbfb));
        tabLayout.setTabTextColors(tabLayout.getResources().getColor(R.color.color_999999), tabLayout.getResources().getColor(R.color.color_222222));
        ImmersionBar.with(this).transparentStatusBar().statusBarDarkFont(true).autoDarkModeEnable(true).hideBar(BarHide.FLAG_SHOW_BAR).navigationBarColor(R.color.color_fbfbfb).init();
    }

    /**
     * Same pattern for the theater slot, with the fixed light palette.
     */
    private void showDramaFragment(FragmentTransaction ft) {
        if (dramaFragment == null) {
            dramaFragment = new TheaterFragment();
            ft.add(R.id.main_fragment_container, dramaFragment, TheaterFragment.class.getSimpleName());
        } else {
            ft.show(dramaFragment);
        }
        hideOtherFragments(TheaterFragment.class, ft);
        tabLayout.setBackgroundColor(tabLayout.getResources().getColor(R.color.color_fbfbfb));
        tabLayout.setTabTextColors(tabLayout.getResources().getColor(R.color.color_999999), tabLayout.getResources().getColor(R.color.color_222222));
        ImmersionBar.with(this).transparentStatusBar().statusBarDarkFont(true).autoDarkModeEnable(true).hideBar(BarHide.FLAG_SHOW_BAR).navigationBarColor(R.color.color_fbfbfb).init();
    }

    /**
     * Same pattern for the watched slot, with the fixed light palette.
     */
    private void showWatchedFragment(FragmentTransaction ft) {
        if (watchedFragment == null) {
            watchedFragment = new WatchedFragment();
            ft.add(R.id.main_fragment_container, watchedFragment, WatchedFragment.class.getSimpleName());
        } else {
            ft.show(watchedFragment);
        }
        hideOtherFragments(WatchedFragment.class, ft);
        tabLayout.setBackgroundColor(tabLayout.getResources().getColor(R.color.color_fbfbfb));
        tabLayout.setTabTextColors(tabLayout.getResources().getColor(R.color.color_999999), tabLayout.getResources().getColor(R.color.color_222222));
        ImmersionBar.with(this).transparentStatusBar().statusBarDarkFont(true).autoDarkModeEnable(true).hideBar(BarHide.FLAG_SHOW_BAR).navigationBarColor(R.color.color_fbfbfb).init();
    }

    @Override
    public boolean needsEventBus() {
        return true;
    }

    /**
     * 收到与本页面 hashCode 相同的事件时关闭页面
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAdolescent(HashTag event) {
        // instanceId is this activity's hashCode, so only an event carrying this instance's hash
        // closes it.
        if (event.hash == instanceId) {
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        // Scans fragments from the most recently added. A shown VisibilityFragment with a showing
        // child swallows the press, because super.onBackPressed is never called here and the
        // activity closes only through finish().
        List<Fragment> fragments = getSupportFragmentManager().getFragments();
        if (!fragments.isEmpty()) {
            for (int i = fragments.size() - 1; i >= 0; i--) {
                Fragment candidate = fragments.get(i);
                if (candidate instanceof VisibilityFragment && ((VisibilityFragment) candidate).isShow()) {
                    VisibilityFragment overlay = (VisibilityFragment) candidate;
                    if (overlay.hasShowingChild()) return;
                }
            }
        }
        // 首页可见时切换到第二个 Tab
        if (homeFragment != null && homeFragment.isVisible() && tabLayout.getSelectedTabPosition() != 1) {
            // Back on the home tab switches to tab position 1 instead of counting toward exit,
            // unless home itself sits at position 1.
            showFragment(1);
            Objects.requireNonNull(tabLayout.getTabAt(1)).select();
            return;
        }
        // 执行app的关闭还是留在app
        long now = SystemClock.uptimeMillis();
        // Two presses within 2000 ms of uptime exit. A press at 10000 and then one at 11500
        // finishes; one at 12500 would be 2500 later, so it shows the toast again and restarts the
        // window.
        if (lastBackPressTime == 0 || now - lastBackPressTime > 2000) {
            lastBackPressTime = now;
            ToastUtil.show("再次点击，退出应用");
        } else {
            finish();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onContinuePlay(IdleEvent event) {
        // Any IdleEvent cancels the continue timer through the presenter.
        presenter.cancelContinueTimer();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A tap on the continue-watching notification plays at once while the main screen lives.
        app.cache.ConcurrentCache.putByKey("isMainHasStart", true);

        // 通过WXAPIFactory工厂，获取IWXAPI的实例
        IWXAPI api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", false);
        // 将该应用注册到微信
        api.registerApp("YOUR_WECHAT_APP_ID");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears the flag set in onCreate, so later notification taps no longer treat the main
        // screen as alive; BI device reporting is reset as well.
        BiReporter.resetDeviceReport();
        app.cache.ConcurrentCache.putByKey("isMainHasStart", false);
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Intents delivered to this existing instance go to the presenter, so pushes are handled
        // without recreating the screen.
        presenter.handlePushIntent(intent);
    }

    @Override
    public void onPause() {
        super.onPause();
        // After the first pause the app is no longer marked as a first start.
        ServiceLocator.instance.get(AppInfoConfig.class).setFirstStart(false);
    }

    @Override
    public void onResume() {
        super.onResume();
        presenter.checkResumePopAd();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onTabChange(IndexEvent event) {
        // event.index is a tab position that showFragment maps to a slot. An index with no tab
        // makes getTabAt return null, which requireNonNull throws on.
        showFragment(event.index);
        Objects.requireNonNull(tabLayout.getTabAt(event.index)).select();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onTabColorChange(WhiteListEvent event) {
        // Only the selected home tab takes the colour change, found from the selected tab as
        // showFragment finds it (a fragment's own visibility lags behind a pending switch). Other
        // tabs keep the colours their show method set.
        if (fragmentSlotAt(tabLayout.getSelectedTabPosition()) > 0) return;
        // A slot at or below 0 is exactly the case in which showFragment shows home.
        applyTheme(event.isWhite);
    }

    /**
     * 打开子页面
     *
     * @param intent
     * @param options
     */
    @Override
    public void startActivity(Intent intent, Bundle options) {
        // Activity's one-argument startActivity passes through this overload, so launches from
        // here, including the update market intent, cancel the continue timer after starting.
        super.startActivity(intent, options);
        presenter.cancelContinueTimer();
    }

    private void showFragment(int index) {
        // Takes a tab position. With tabOrder [2, 1, 4], position 0 gives code 2 and slot 1
        // (theater), and position 2 gives slot 3 (mine). Slots at or below 0 show home, and 3 or
        // above show mine.
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        hideAllFragments(ft);
        index = fragmentSlotAt(index);
        if (index <= 0) {
            index = 0;
        }
        if (index == 0) {
            showHomeFragment(ft);
        } else if (index == 1) {
            showDramaFragment(ft);
        } else if (index == 2) {
            showWatchedFragment(ft);
        } else {
            showMineFragment(ft);
        }
        // commitAllowingStateLoss lets switches triggered by events after onSaveInstanceState go
        // through, at the cost of that change missing from the saved state.
        ft.commitAllowingStateLoss();
    }

    /**
     * The fragment slot a tab position shows. Positions at or beyond tabOrder's size are not
     * mapped and are used as raw fragment slots.
     */
    private int fragmentSlotAt(int position) {
        // Codes are 1-based, so the code minus one is the slot. The size test counts raw codes, so
        // with [9, 1] position 1 still reaches codeAtTab.
        if (tabOrder != null && tabOrder.size() != 0 && position < tabOrder.size()) {
            //tabOrder 中的值从 1 开始，换算为 Fragment 的下标
            return codeAtTab(position) - 1;
        }
        return position;
    }

    /** Whether addTabs turns this code into a tab. */
    private static boolean isTabCode(int code) {
        return code >= 1 && code <= 4;
    }

    private int codeAtTab(int position) {
        // Skips codes that addTabs did not turn into a tab, so positions match the labels.
        int count = 0;
        // Counts only valid codes, so in [9, 1, 4] position 1 returns 4. A position past the last
        // valid code falls back to the raw entry at that index, which fragmentSlotAt's size check
        // keeps in range; with [9, 1] and position 1 that gives 1, slot 0.
        for (Integer code : tabOrder) {
            if (isTabCode(code)) {
                if (count == position) {
                    return code;
                }
                count++;
            }
        }
        return tabOrder.get(position);
    }

    public void showUpdateDialog(AppUpdateInfo.Data updateData) {
        // The dismiss listener gets whether the user confirmed, possibly null, and passes it to
        // handleUpdateDownload with the same update data.
        AppUpdateDialog.newInstance(getSupportFragmentManager(), updateData)
                .setDismissListener(confirmed -> handleUpdateDownload(updateData, confirmed));
    }

    @SuppressLint("InflateParams")
    @Override
    public View createView(LayoutInflater inflater) {
        // Inflated with no parent, hence the suppressed lint warning; the root's layout params are
        // not resolved against a container here.
        View view = inflater.inflate(R.layout.activity_main, null);
        return view;
    }

    @Override
    public void initView(View contentView) {
        // This is the identity that onAdolescent compares HashTag events against.
        instanceId = hashCode();
        continueAcrossRoot = findViewById(R.id.continue_across_root);
        continueAcrossImage = findViewById(R.id.continue_across_image);
        continueAcrossClose = findViewById(R.id.continue_across_close);
        continueAcrossBtn = findViewById(R.id.continue_across_btn);
        continueAcrossName = findViewById(R.id.continue_across_name);
        continueAcrossNumber = findViewById(R.id.continue_across_number);
        continueVerticalRoot = findViewById(R.id.continue_vertical_root);
        continueVerticalImg = findViewById(R.id.continue_vertical_img);
        continueVerticalClose = findViewById(R.id.continue_vertical_close);
        tabLayout = findViewById(R.id.main_tab);
        // The overlay starts hidden. Because it is added last at full size to the root, it sits
        // above the root's other children when shown. The cast requires the root to be a
        // ViewGroup.
        overlayView = AdViewHelper.createContainer(contentView.getContext());
        overlayView.setVisibility(View.GONE);
        ((ViewGroup) contentView).addView(overlayView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // 监听TabLayout的tab点击事件
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                showFragment(tab.getPosition());
                presenter.postHideOrShowContinue(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
        // Starts with the dark palette; the first showFragment then sets the palette for the
        // selected tab.
        ImmersionBar.with(this).transparentStatusBar().statusBarDarkFont(false).autoDarkModeEnable(true).hideBar(BarHide.FLAG_SHOW_BAR).navigationBarColor(R.color.color_222222).init();
        setClickListeners();
        // 系统状态恢复后，从 FragmentManager 按 tag 找回已有实例，避免重复构造。
        if (homeFragment == null) {
            homeFragment = getSupportFragmentManager().findFragmentByTag(MainFragment.class.getSimpleName());
        }
        if (dramaFragment == null) {
            dramaFragment = getSupportFragmentManager().findFragmentByTag(TheaterFragment.class.getSimpleName());
        }
        if (watchedFragment == null) {
            watchedFragment = getSupportFragmentManager().findFragmentByTag(WatchedFragment.class.getSimpleName());
        }
        if (mineFragment == null) {
            mineFragment = getSupportFragmentManager().findFragmentByTag(PersonalFragment.class.getSimpleName());
        }
        // tabOrder must be read before addTabs and restoreSelectedTab, which both use it.
        // Fragments are recovered first so that showFragment shows the restored instances instead
        // of adding duplicates.
        tabOrder = ServiceLocator.instance.get(AppConfigData.class).getDefaultMenuCfg().getMenuList();
        //代码中添加tab
        addTabs();
        //恢复选中的tab页
        restoreSelectedTab();
    }
}
