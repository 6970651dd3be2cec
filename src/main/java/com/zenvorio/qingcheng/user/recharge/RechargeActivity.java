/*
 * Builds a recharge screen with up to two tabs, VIP packages first and coin ("阅点") packages
 * second; each tab exists only when its config switch status is not 2. initView binds the views,
 * creates the page fragments and the tab indicator, and wires the pay button. The presenter later
 * pushes goods in through bindGoods and reports back through onPaySuccess and hideLoading. Each
 * page reports the chosen product and pay-type index through listener callbacks, stored separately
 * per tab; the pay button reads them together with currentPage. EventBus sync and pay events
 * redraw the header, and the static start methods send unbound users through WeChat login first.
 */
package com.zenvorio.qingcheng.user.recharge;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.ViewPager;

import app.data.conf.UserInfo2;
import app.config.AppCoinConfig;
import app.config.AppVipConfig;
import app.base.ImageLoader;
import app.base.ToastUtil;
import app.base.mvp.BaseActivity;
import app.base.mvp.BasePresenter;
import app.list.adapter.listener.ClickListener;
import app.main.AppState;
import app.main.ChannelUtil;
import app.event.SyncEvent;
import app.pay.PayStub;
import app.account.LauncherHolder;
import app.recharge.RechargePageFragment;
import app.recharge.RechargePagerAdapter;
import app.recharge.RechargePresenter;
import app.recharge.model.RechargeProduct;
import app.core.main.widget.LinkClickableSpan;
import app.core.main.widget.TabTextView;
import app.service.ServiceLocator;

import com.gyf.immersionbar.BarHide;
import com.gyf.immersionbar.ImmersionBar;
import com.zenvorio.common.Util;
import com.zenvorio.qingcheng.R;
import com.zenvorio.qingcheng.personal.record.RechargeRecordActivity;
import com.zenvorio.qingcheng.user.login.wechat.WechatLoginActivity;
import com.zenvorio.qingcheng.user.recharge.bean.RechargeGoodsBean;
import com.zenvorio.qingcheng.widget.AutoHeightViewPager;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.buildins.UIUtil;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class RechargeActivity extends BaseActivity<RechargePresenter> {
    @SuppressLint("InflateParams")
    @Override
    public View createView(LayoutInflater inflater) {
        // The bar styling is applied before inflation. The layout is inflated with a null parent,
        // so its root layout params are not resolved against any parent here.
        ImmersionBar.with(this).transparentStatusBar().statusBarDarkFont(false).fitsSystemWindows(true).hideBar(BarHide.FLAG_SHOW_BAR)
                .navigationBarColor(R.color.white).init();
        return inflater.inflate(R.layout.activity_recharge, null);
    }

    /**
     * Wraps the activity-result launcher registered in initView; onLaunchResult runs whatever
     * callback has been stored on it.
     */
    public LauncherHolder launcherHolder;
    private MagicIndicator indicator;
    private AutoHeightViewPager viewPager;
    private LinearLayout vipContainer;
    public TextView actionText;
    private TextView vipStateText;
    private ImageView vipSignImage;
    private ImageView topBgImage;
    private CheckBox agreementCheck;
    public TextView agreementText;

    private RechargePageFragment vipFragment;
    private RechargePageFragment coinFragment;

    /**
     * Tab labels in page order. The indicator adapter takes its count and labels from this list,
     * so it must stay index-aligned with pages.
     */
    public List<String> titles = new ArrayList<>();
    private final List<RechargePageFragment> pages = new ArrayList<>();
    private RechargeProduct selectedVipProduct;
    /**
     * Pay-type index reported by the VIP page and passed as the first argument to pay. It starts
     * at 1 until the page reports a choice; selectedCoinIndex works the same way for the coin
     * page.
     */
    private int selectedVipIndex = 1;
    private RechargeProduct selectedCoinProduct;
    private int selectedCoinIndex = 1;
    /**
     * 0 selects the VIP branch of the pay button and header; any other value selects the coin
     * branch. It starts at 1 and drops to 0 only when the VIP page is built. After that,
     * onPageSelected overwrites it with the pager position.
     */
    public int currentPage = 1;

    @Override
    public void initView(View viewRoot) {
        // The activity-result library requires registration before the activity is started. Any
        // result, whatever its code, goes to onLaunchResult.
        launcherHolder = new LauncherHolder(registerForActivityResult(new ActivityResultContracts.StartActivityForResult(),
                this::onLaunchResult));
        vipContainer = viewRoot.findViewById(R.id.ll_cb_container);
        actionText = viewRoot.findViewById(R.id.tv_btn);
        vipStateText = viewRoot.findViewById(R.id.tv_vip_state);
        vipSignImage = viewRoot.findViewById(R.id.iv_vip_sign);
        indicator = viewRoot.findViewById(R.id.recharge_indicator);
        viewPager = viewRoot.findViewById(R.id.recharge_viewpager);
        TextView userNameText = viewRoot.findViewById(R.id.tv_user_name);
        ImageView userPicImage = viewRoot.findViewById(R.id.iv_user_pic);
        agreementCheck = viewRoot.findViewById(R.id.cb_check);
        agreementText = viewRoot.findViewById(R.id.tv_agreement);
        topBgImage = viewRoot.findViewById(R.id.iv_top_bg);

        // oppo、vivo 商店渠道默认不勾选协议
        agreementCheck.setChecked(!"oppostore".equals(ChannelUtil.getChannelId())
                && !"vivostore".equals(ChannelUtil.getChannelId()));

        // startIndex is the first argument given to the next page built. With both tabs on, VIP
        // gets newInstance(0, 0) and coin gets newInstance(1, 1). With VIP off, coin gets
        // newInstance(0, 1).
        int startIndex = 0;
        // Emptying both lists first keeps titles and pages aligned and free of duplicates if setup
        // runs again on this instance.
        pages.clear();
        titles.clear();
        if (ServiceLocator.instance.get(AppVipConfig.class).getSwitchStatus() != 2) {
            titles.add("充值VIP");
            vipFragment = RechargePageFragment.newInstance(0, startIndex)
                    .setViewPager(viewPager)
                    .setGoodsListener(this::onVipSelected)
                    .setPayTypeListener(this::onVipIndexSelected);
            pages.add(vipFragment);
            startIndex += 1;
            currentPage = 0;
        }

        if (ServiceLocator.instance.get(AppCoinConfig.class).getSwitchStatus() != 2) {
            titles.add("充值阅点");
            coinFragment = RechargePageFragment.newInstance(startIndex, 1)
                    .setViewPager(viewPager)
                    .setGoodsListener(this::onCoinSelected)
                    .setPayTypeListener(this::onCoinIndexSelected);
            pages.add(coinFragment);
        }

        // This must follow the two blocks above, because the indicator adapter and the pager
        // adapter are built from titles and pages as they stand now.
        setupIndicator();

        viewRoot.findViewById(R.id.recharge_iv_back).setOnClickListener(new ClickListener() {
            @Override
            public void onSingleClick(View v) {
                finish();
            }
        });

        actionText.setOnClickListener(new ClickListener() {
            @Override
            public void onSingleClick(View v) {
                // The checks run in order: network, then loaded goods, then the selection for the
                // current tab. Each failed check returns before any payment starts.
                if (!Util.Network.isNetworkAvailable()) {
                    ToastUtil.show("网络异常，请检查网络");
                    return;
                }

                // If the presenter has no goods yet, a tap retries loading through onViewReady
                // instead of paying. The user must tap again once goods arrive.
                if (((RechargePresenter) goodsPresenter(RechargeActivity.this)).getGoods() == null) {
                    ((RechargePresenter) reloadPresenter(RechargeActivity.this)).onViewReady();
                    return;
                }

                // Only VIP purchases require the agreement checkbox. The third pay argument is
                // true on the VIP branch and false on the coin branch.
                if (currentPage == 0) {
                    if (agreementCheckOf(RechargeActivity.this) != null && !agreementCheckOf(RechargeActivity.this).isChecked()) {
                        ToastUtil.show("请先同意下方协议");
                        return;
                    }

                    // If no product has been reported for the tab, the tap does nothing and shows
                    // no toast.
                    if (selectedVipProductOf(RechargeActivity.this) != null) {
                        ((RechargePresenter) vipPresenter(RechargeActivity.this)).pay(selectedVipIndexOf(RechargeActivity.this), selectedVipProductOf(RechargeActivity.this), true);
                    }
                } else {
                    if (selectedCoinProductOf(RechargeActivity.this) != null) {
                        ((RechargePresenter) coinPresenter(RechargeActivity.this)).pay(selectedCoinIndexOf(RechargeActivity.this), selectedCoinProductOf(RechargeActivity.this), false);
                    }
                }
            }
        });

        // A bound account shows its nickname. Otherwise the user id, turned into a string, is
        // formatted into the not-logged-in name resource.
        UserInfo2 userInfo2 = ServiceLocator.instance.get(UserInfo2.class);
        if (ServiceLocator.instance.get(UserInfo2.class).isBound()) {
            userNameText.setText(userInfo2.getNickName());
        } else {
            userNameText.setText(getResources().getString(R.string.str_user_name_un_login, String.valueOf(userInfo2.getUserId())));
        }
        ImageLoader.load(userPicImage, userInfo2.getImage(), 2, getResources().getColor(R.color.white), R.mipmap.icon_default_pic_border);
        viewRoot.findViewById(R.id.tv_recharge_history).setOnClickListener(new ClickListener() {
            @Override
            public void onSingleClick(View v) {

                RechargeRecordActivity.start(RechargeActivity.this);

            }
        });

        // Both run once at setup, so the agreement line and the header match the initial state
        // before any goods or user events arrive.
        updateAgreementText();
        refreshVipState();
    }

    /**
     * These static accessors take the activity as an argument and return its private fields to the
     * anonymous listeners. Each reads the live field, so a click sees the latest selection.
     */
    public static CheckBox agreementCheckOf(RechargeActivity o) {
        return o.agreementCheck;
    }

    public static RechargeProduct selectedVipProductOf(RechargeActivity o) {
        return o.selectedVipProduct;
    }

    public static int selectedVipIndexOf(RechargeActivity o) {
        return o.selectedVipIndex;
    }

    public static RechargeProduct selectedCoinProductOf(RechargeActivity o) {
        return o.selectedCoinProduct;
    }

    public static int selectedCoinIndexOf(RechargeActivity o) {
        return o.selectedCoinIndex;
    }

    /**
     * The four presenter accessors all return the same presenter field.
     */
    public static BasePresenter goodsPresenter(RechargeActivity o) {
        return o.presenter;
    }

    public static BasePresenter reloadPresenter(RechargeActivity o) {
        return o.presenter;
    }

    public static BasePresenter vipPresenter(RechargeActivity o) {
        return o.presenter;
    }

    public static BasePresenter coinPresenter(RechargeActivity o) {
        return o.presenter;
    }

    public static MagicIndicator indicatorOf(RechargeActivity o) {
        return o.indicator;
    }

    public static AutoHeightViewPager viewPagerOf(RechargeActivity o) {
        return o.viewPager;
    }

    private void setupIndicator() {
        CommonNavigator navigator = new CommonNavigator(this);
        // With adjust mode off, tabs keep their natural width instead of being stretched across
        // the bar, so the horizontal padding below sets their spacing.
        navigator.setAdjustMode(false);
        navigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return titles.size();
            }

            @Override
            public IPagerTitleView getTitleView(Context context, int position) {
                // Unselected tabs are grey (999999) and the selected tab is dark (222222); all
                // tabs use 16sp bold centered text.
                TabTextView simplePagerTitleView = new TabTextView(context, 0.9f);
                simplePagerTitleView.setNormalColor(getResources().getColor(R.color.color_999999));
                simplePagerTitleView.setSelectedColor(getResources().getColor(R.color.color_222222));
                simplePagerTitleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
                int verticalPadding = 0;
                int horizontalPadding = UIUtil.dip2px(context, 16.0d);
                simplePagerTitleView.setPadding(horizontalPadding, verticalPadding, horizontalPadding, verticalPadding);
                simplePagerTitleView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                simplePagerTitleView.setGravity(Gravity.CENTER);
                simplePagerTitleView.setOnClickListener(view -> selectItem(position, view));
                simplePagerTitleView.setText(titles.get(position));
                // Tapping a tab jumps the pager straight to that page without animation. The
                // pager's change listener then moves the indicator and redraws the header.
                simplePagerTitleView.setOnClickListener(new ClickListener() {
                    @Override
                    public void onSingleClick(View v) {
                        viewPagerOf(RechargeActivity.this).setCurrentItem(position, false);
                    }
                });
                return simplePagerTitleView;
            }

            private void selectItem(int position, View view) {
                viewPagerOf(RechargeActivity.this).setCurrentItem(position, false);
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                // Redraws the indicator line in the theme colour. It reads the library's line rect
                // and paint through reflection and sets a two-stop gradient whose stops share one
                // colour, which paints solid. If either field is null, the library's own drawing
                // is used instead.
                LinePagerIndicator indicator = new LinePagerIndicator(context) {
                    @SuppressLint("DrawAllocation")
                    @Override
                    public void onDraw(Canvas canvas) {
                        // 反射取出指示线区域和画笔，用主题色重新绘制
                        try {
                            // The field names are looked up exactly as written on the library
                            // class. If a lookup fails, the stack trace is printed and only the
                            // super call at the end draws.
                            Field mLineRectField = LinePagerIndicator.class.getDeclaredField("u");
                            mLineRectField.setAccessible(true);
                            Field mPaintField = LinePagerIndicator.class.getDeclaredField("r");
                            mPaintField.setAccessible(true);
                            RectF mLineRect = (RectF) mLineRectField.get(this);
                            Paint mPaint = (Paint) mPaintField.get(this);
                            if (mLineRect != null && mPaint != null) {
                                int color = ContextCompat.getColor(context, R.color.color_theme);
                                int[] colors = {color, color};
                                LinearGradient linearGradient = new LinearGradient(mLineRect.left, mLineRect.top, mLineRect.right, mLineRect.bottom,
                                        colors, null, Shader.TileMode.CLAMP);
                                mPaint.setShader(linearGradient);
                                canvas.drawRoundRect(mLineRect, getRoundRadius(), getRoundRadius(), mPaint);
                            } else {
                                super.onDraw(canvas);
                            }
                        } catch (NoSuchFieldException e) {
                            e.printStackTrace();
                        } catch (IllegalAccessException e) {
                            e.printStackTrace();
                        }
                        super.onDraw(canvas);
                    }
                };
                // The line is 16dp wide and 2dp tall with 1dp rounded corners and no vertical
                // offset. While sliding, its start accelerates and its end decelerates with factor
                // 2.
                indicator.setMode(2);
                indicator.setYOffset(0f);
                indicator.setLineWidth(Util.Dimen.dp(16f));
                indicator.setLineHeight(Util.Dimen.dp(2f));
                indicator.setRoundRadius(Util.Dimen.dp(1f));
                indicator.setStartInterpolator(new AccelerateInterpolator());
                indicator.setEndInterpolator(new DecelerateInterpolator(2.0f));
                return indicator;
            }


        });
        indicator.setNavigator(navigator);
        // The pager is given the same pages list whose order titles mirrors, so tab position and
        // page position agree.
        RechargePagerAdapter pagerAdapter = new RechargePagerAdapter(getSupportFragmentManager(), pages);
        viewPager.setAdapter(pagerAdapter);
        // Scroll and selection events are forwarded to the indicator by hand; this listener is
        // what keeps the indicator in step with the pager.
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                indicatorOf(RechargeActivity.this).onPageScrolled(position, positionOffset, positionOffsetPixels);
            }

            @Override
            public void onPageSelected(int position) {
                // On each page change the pager resizes to that page's height, and the header and
                // button text are redrawn for the new tab.
                currentPage = position;
                viewPagerOf(RechargeActivity.this).updateHeight(position);
                indicatorOf(RechargeActivity.this).onPageSelected(position);
                refreshVipState();
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                indicatorOf(RechargeActivity.this).onPageScrollStateChanged(state);
            }
        });
        if (getIntent() != null) {
            // Posting delays the tab choice until the pager has handled the adapter just set.
            viewPager.post(() -> selectIntentPage());
        }
    }

    private void selectIntentPage() {
        // An out-of-range go_type falls back to the first tab. For example, with only the coin tab
        // shown, go_type 1 fails 1 < 1, so page 0 is used.
        int type = getIntent().getIntExtra("go_type", 0);
        int pageIndex = type < titles.size() ? type : 0;
        viewPager.setCurrentItem(pageIndex);
    }

    /**
     * The ActivityResult itself is ignored; only the callback stored on launcherHolder, if one is
     * set, is run.
     */
    private void onLaunchResult(ActivityResult result) {
        if (launcherHolder.getCallback() != null) {
            launcherHolder.getCallback().call();
        }
    }

    /**
     * The type becomes the go_type extra. An unbound user is sent through WeChat login, which is
     * handed this intent.
     */
    public static void start(Context context, int type) {
        Intent intent = new Intent(context, RechargeActivity.class);
        intent.putExtra("go_type", type);// 要选中的页签下标
        boolean isLogin = ServiceLocator.instance.get(UserInfo2.class).isBound();
        if (isLogin) {
            context.startActivity(intent);
        } else {
            WechatLoginActivity.loginAndStart(context, intent);
        }
    }

    /**
     * Besides go_type, this adds the source id and the closeWhenSuccess flag. For an unbound user
     * opening the VIP tab (type 0), login is given a condition that is true while the user is
     * unbound or has no valid VIP; other types use plain loginAndStart.
     */
    public static void startForPayment(Context context, int type, int channelSid, boolean closeWhenSuccess) {
        Intent intent = new Intent(context, RechargeActivity.class);
        intent.putExtra("go_type", type);// 要选中的页签下标
        intent.putExtra("from_hash", channelSid);// 来源
        intent.putExtra("closeWhenSuccess", closeWhenSuccess); // 支付成功直接关闭
        boolean isLogin = ServiceLocator.instance.get(UserInfo2.class).isBound();
        if (isLogin) {
            context.startActivity(intent);
        } else {
            if (type == 0) {
                WechatLoginActivity.loginAndStartIf(context, intent, () -> !ServiceLocator.instance.get(UserInfo2.class).isBound() || !ServiceLocator.instance.get(UserInfo2.class).isVipValid());
            } else {
                WechatLoginActivity.loginAndStart(context, intent);
            }
        }
    }

    /**
     * Choosing a VIP product rebuilds the agreement line, because a product with recharge type 1
     * adds the auto-renewal rules link.
     */
    private void onVipSelected(RechargeProduct product) {
        this.selectedVipProduct = product;
        updateAgreementText();
    }

    private void onVipIndexSelected(int index) {
        this.selectedVipIndex = index;
    }

    /**
     * The button shows the coin price only while currentPage is 1. Otherwise refreshVipState fills
     * in the price when the coin tab is selected.
     */
    private void onCoinSelected(RechargeProduct product) {
        this.selectedCoinProduct = product;
        if (currentPage == 1) {
            actionText.setText(getResources().getString(R.string.str_pay_btn, Util.Price.format(product.getCost())));
        }
    }

    private void onCoinIndexSelected(int index) {
        this.selectedCoinIndex = index;
    }

    @Override
    public boolean needsEventBus() {
        return true;
    }

    /**
     * The VIP page gets vipList followed by extraList, skipping either list when it is null. The
     * coin page gets coinList as is. A tab that was never built receives nothing.
     */
    public void bindGoods(RechargeGoodsBean goods) {
        if (vipFragment != null) {
            ArrayList<RechargeProduct> vips = new ArrayList<>();
            if (goods.getData().getVipList() != null) {
                vips.addAll(goods.getData().getVipList());
            }
            if (goods.getData().getExtraList() != null) {
                vips.addAll(goods.getData().getExtraList());
            }
            vipFragment.setGoodsList(vips);
        }
        if (coinFragment != null) {
            coinFragment.setGoodsList(goods.getData().getCoinList());
        }
    }


    /**
     * The toast wording follows the active tab. User info is then reloaded so the VIP date or coin
     * balance can be refreshed.
     */
    public void onPaySuccess() {
        if (currentPage == 0) {
            ToastUtil.show("会员开通成功");
        } else {
            ToastUtil.show("充值成功");
        }
        presenter.loadUserInfo();
    }

    public void updateAgreementText() {
        SpannableString spannableString;
        // Span offsets count characters. In the longer text, 《 sits at index 7 and 和 at index 15,
        // so [7, 15) covers 《会员服务协议》 and [16, end) covers 《自动续费服务规则》. Both ranges are grey and
        // clickable with different link ids.
        if (selectedVipProduct != null && selectedVipProduct.getRechargeType() == 1) {

            spannableString = new SpannableString("我已阅读并同意《会员服务协议》和《自动续费服务规则》");
            spannableString.setSpan(new ForegroundColorSpan(0xff999999), 7, 15, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(new ForegroundColorSpan(0xff999999), 16, spannableString.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(new LinkClickableSpan(8, this), 7, 15, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(new LinkClickableSpan(9, this), 16, spannableString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        } else {
            spannableString = new SpannableString("我已阅读并同意《会员服务协议》");
            spannableString.setSpan(new ForegroundColorSpan(0xff999999), 7, spannableString.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(new LinkClickableSpan(8, this), 7, spannableString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        // A highlight colour of 0 stops tapped links from flashing. LinkMovementMethod is what
        // lets the clickable spans receive taps at all.
        agreementText.setHighlightColor(0);
        agreementText.setText(spannableString);
        agreementText.setMovementMethod(LinkMovementMethod.getInstance());
    }


    public void refreshVipState() {
        // Returns early until initView has bound the views, because EventBus events or presenter
        // calls can arrive before then.
        if (vipContainer == null) {
            return;
        }
        UserInfo2 userInfo = ServiceLocator.instance.get(UserInfo2.class);
        if (currentPage == 0) {
            // 会员
            vipContainer.setVisibility(View.VISIBLE);
            // A valid VIP shows the formatted end time and "立即续费" (renew) with the VIP badge.
            // Otherwise it shows "暂未开通" (not yet opened) with "立即开通" (open now) and hides the
            // badge.
            if (userInfo.isVipValid()) {
                vipStateText.setText(getResources().getString(R.string.str_recharge_vip_date, Util.Time.format(userInfo.getVipEndTime())));
                actionText.setText("立即续费");
                vipSignImage.setVisibility(View.VISIBLE);
            } else {
                vipStateText.setText("暂未开通");
                actionText.setText("立即开通");
                vipSignImage.setVisibility(View.GONE);
            }
        } else {
            vipContainer.setVisibility(View.GONE);
            // 阅点
            vipStateText.setText(getResources().getString(R.string.coin_balance, String.valueOf(ServiceLocator.instance.get(UserInfo2.class).getAmount())));
            // Before any coin product is chosen, the button keeps whatever text it had.
            if (selectedCoinProduct != null) {
                actionText.setText(getResources().getString(R.string.str_pay_btn, Util.Price.format(selectedCoinProduct.getCost())));
            }
        }
        // The top background follows VIP validity on both tabs, not only on the VIP tab.
        if (userInfo.isVipValid()) {
            topBgImage.setImageResource(R.mipmap.icon_recharge_vip_bg);
        } else {
            topBgImage.setImageResource(R.mipmap.icon_recharge_vip_bg_off);
        }
    }

    /**
     * Delivery on the main thread lets the handler update views directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGetUserInfoByLogin(SyncEvent syncEvent) {
        refreshVipState();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveWechatRechargeEvent(PayStub event) {
        onPaySuccess();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The flag is reset every time this screen resumes.
        AppState.splashSkipped = false;
    }

    /**
     * The presenter calls this once goods or the paid user have arrived; the screen has no
     * loading overlay: the header (VIP date or balance) and the pay button are redrawn.
     */
    public void hideLoading() {
        refreshVipState();
    }
}
