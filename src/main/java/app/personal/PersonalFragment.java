/*
 * Shows the personal page with avatar, name, id, VIP status, coin balance and entries to history,
 * likes, follows, preferences, settings, help and about. All taps go through one shared click
 * listener that switches on view id. PersonalPresenter supplies the data: each time the page is
 * shown, the fragment asks it to fetch person info and run a refresh tick. The presenter then
 * calls back bindUserInfo and showBannerAd. A LoginEvent from the event bus triggers another
 * fetch. Scrolling fades in the title, and a teen-mode dialog is shown at most once per calendar
 * day.
 */
package app.personal;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;

import com.zenvorio.qingcheng.R;
import com.zenvorio.ad.base.AdManager;
import com.zenvorio.common.Util;
import com.zenvorio.qingcheng.history.VideoHistoryActivity;
import com.zenvorio.qingcheng.like.VideoLikeActivity;
import com.zenvorio.qingcheng.main.follow.VideoFollowActivity;
import com.zenvorio.qingcheng.personal.PersonalInfo;
import com.zenvorio.qingcheng.personal.about.AboutUsActivity;
import com.zenvorio.qingcheng.personal.account.AccountActivity;
import com.zenvorio.qingcheng.personal.feedback.history.FeedBackHistoryActivity;
import com.zenvorio.qingcheng.personal.preference.ChoicePreferenceActivity;
import com.zenvorio.qingcheng.personal.systemsetting.SystemSettingActivity;
import com.zenvorio.qingcheng.user.login.wechat.WechatLoginActivity;
import com.zenvorio.qingcheng.user.recharge.RechargeActivity;
import com.zenvorio.qingcheng.user.recharge.RechargeVIPActivity;

import app.service.ServiceLocator;
import ad.core.model.AdRequest;
import ad.core.model.AdResult;
import app.ads.banner.params.BannerParams;
import app.base.ImageLoader;
import app.base.ToastUtil;
import app.base.mvp.BaseFragment;
import app.list.adapter.listener.ClickListener;
import app.data.conf.UserInfo2;
import app.data.conf.UserSetting;
import app.config.AppCoinConfig;
import app.config.AppVipConfig;
import app.event.LoginEvent;
import app.teen.AdolescentDialog;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 功能描述：我的Fragment
 */

public class PersonalFragment extends BaseFragment<PersonalPresenter> {
    private FrameLayout vipRoot;
    private FrameLayout accountRoot;
    private FrameLayout aboutRoot;
    private ConstraintLayout userRoot;
    private ImageView avatarView;
    /**
     * URL of the avatar last loaded; bindUserInfo skips reloading when the incoming URL matches.
     * It is reset to null when the default image is shown, so the next non-empty URL loads again.
     */
    private String avatarUrl;
    private ImageView arrowIcon;
    private TextView userNameView;
    private TextView accountNumberView;
    private TextView accountButton;
    private TextView userIdView;
    private TextView vipTitle;
    private TextView vipIntroduction;
    private TextView vipButton;
    private NestedScrollView scrollView;
    private View titleView;
    /**
     * Holds the banner; updateBanner shows or hides it according to the ad result code.
     */
    public FrameLayout bannerContainer;
    private View historyRoot;
    private View likeRoot;
    private View followRoot;
    private View tagRoot;
    private View settingRoot;
    private View serviceRoot;
    private View helpRoot;

    /**
     * Created lazily by getAdManager on the first banner request.
     */
    public AdManager adManager;

    /**
     * One listener serves every clickable row and dispatches on the clicked view's id;
     * bindClickListeners attaches it.
     */
    private final ClickListener clickListener = new ClickListener() {
        @Override
        public void onViewClick(View v) {
            switch (v.getId()) {
                case R.id.personal_user_root: {
                    UserInfo2 userInfo = ServiceLocator.INSTANCE.get(UserInfo2.class);
                    // Only an unbound user is sent to login; a tap from a bound user does nothing.
                    if (!userInfo.isBound()) {
                        WechatLoginActivity.start(getActivity());
                    }
                    break;
                }
                case R.id.personal_vip_btn: {
                    // The config decides whether the VIP button opens coin recharge (argument 0)
                    // or the VIP recharge page; the account button opens RechargeActivity with 1.
                    if (Util.Config.isCoinRecharge()) {
                        RechargeActivity.start(getActivity(), 0);
                    } else {
                        RechargeVIPActivity.start(getActivity());
                    }
                    break;
                }
                case R.id.personal_account_root: {
                    AccountActivity.start(getActivity());
                    break;
                }
                case R.id.personal_account_btn: {
                    RechargeActivity.start(getActivity(), 1);
                    break;
                }
                case R.id.personal_history: {
                    v.getContext().startActivity(new Intent(v.getContext(), VideoHistoryActivity.class));
                    break;
                }
                case R.id.personal_like: {
                    v.getContext().startActivity(new Intent(v.getContext(), VideoLikeActivity.class));
                    break;
                }
                case R.id.personal_tag: {
                    v.getContext().startActivity(new Intent(v.getContext(), ChoicePreferenceActivity.class));
                    break;
                }
                case R.id.personal_follow: {
                    v.getContext().startActivity(new Intent(v.getContext(), VideoFollowActivity.class));
                    break;
                }
                case R.id.personal_setting_root: {
                    Intent intent = new Intent(getActivity(), SystemSettingActivity.class);
                    // Passes the hosting activity's hashCode to the settings screen as the
                    // "preCode" extra.
                    intent.putExtra("preCode", getActivity().hashCode());
                    startActivity(intent);
                    break;
                }
                case R.id.personal_service_root: {
                    // Shows a toast only; no screen opens for this entry.
                    ToastUtil.show("敬请期待");
                    break;
                }
                case R.id.personal_help_root: {
                    FeedBackHistoryActivity.start(getActivity());
                    break;
                }
                case R.id.personal_about_root: {
                    startActivity(new Intent(getActivity(), AboutUsActivity.class));
                    break;
                }
                // Clicks from any view id not listed above are ignored.
                default:
                    break;
            }
        }
    };

    @Override
    @SuppressLint("InflateParams")
    public View createView(LayoutInflater inflater) {
        return inflater.inflate(R.layout.fragment_personal, null);
    }

    @Override
    public void initView(View viewRoot) {
        userRoot = viewRoot.findViewById(R.id.personal_user_root);
        avatarView = viewRoot.findViewById(R.id.personal_picture);
        userNameView = viewRoot.findViewById(R.id.personal_user_name);
        userIdView = viewRoot.findViewById(R.id.personal_user_id);

        vipButton = viewRoot.findViewById(R.id.personal_vip_btn);

        accountRoot = viewRoot.findViewById(R.id.personal_account_root);
        accountNumberView = viewRoot.findViewById(R.id.personal_account_number);
        accountButton = viewRoot.findViewById(R.id.personal_account_btn);

        historyRoot = viewRoot.findViewById(R.id.personal_history);
        likeRoot = viewRoot.findViewById(R.id.personal_like);
        followRoot = viewRoot.findViewById(R.id.personal_follow);
        tagRoot = viewRoot.findViewById(R.id.personal_tag);
        settingRoot = viewRoot.findViewById(R.id.personal_setting_root);
        serviceRoot = viewRoot.findViewById(R.id.personal_service_root);
        helpRoot = viewRoot.findViewById(R.id.personal_help_root);
        aboutRoot = viewRoot.findViewById(R.id.personal_about_root);

        vipTitle = viewRoot.findViewById(R.id.personal_vip_tv);
        vipIntroduction = viewRoot.findViewById(R.id.personal_vip_introduction);

        vipRoot = viewRoot.findViewById(R.id.personal_vip_root);
        titleView = viewRoot.findViewById(R.id.text_personal_title);
        scrollView = viewRoot.findViewById(R.id.view_scroll_view);
        bannerContainer = viewRoot.findViewById(R.id.personal_banner_container);
        arrowIcon = viewRoot.findViewById(R.id.iv_pic_arrow);


        // A switch status of 2 hides the VIP row; any other value shows it. The account row below
        // follows the same rule with the coin config.
        AppVipConfig vipConfig = ServiceLocator.INSTANCE.get(AppVipConfig.class);
        if (vipConfig.getSwitchStatus() == 2) {
            vipRoot.setVisibility(View.GONE);
        } else {
            vipRoot.setVisibility(View.VISIBLE);
        }

        AppCoinConfig coinConfig = ServiceLocator.INSTANCE.get(AppCoinConfig.class);
        if (coinConfig.getSwitchStatus() == 2) {
            accountRoot.setVisibility(View.GONE);
        } else {
            accountRoot.setVisibility(View.VISIBLE);
        }
        // Runs last, because every listener target must already be looked up.
        bindClickListeners();
    }

    @Override
    public void onShowChanged(boolean show) {
        super.onShowChanged(show);
        // Work runs only when the page becomes visible; hiding it does nothing here.
        if (show) {
            presenter.fetchPersonalInfo();
            // The presenter throttles this, so showing the page again soon does not request a new
            // banner.
            presenter.onRefreshTick();
            syncDailyStatus();
        }
    }

    /**
     * Compares the stored date with today formatted as "yyyy-MM-dd". An empty or different value
     * shows the dialog and stores today, so the dialog appears once per calendar day.
     */
    private void syncDailyStatus() {
        ServiceLocator locator = ServiceLocator.INSTANCE;
        String showDate = locator.get(UserSetting.class).getTeenShowDate();
        String today = Util.Time.formatNow("yyyy-MM-dd");
        if (TextUtils.isEmpty(showDate) || !showDate.equals(today)) {
            // Uses the child fragment manager, which ties the dialog to this fragment.
            AdolescentDialog.show2(getChildFragmentManager());
            locator.get(UserSetting.class).setTeenShowDate(today);
        }
    }

    private void bindClickListeners() {
        userRoot.setOnClickListener(clickListener);
        vipButton.setOnClickListener(clickListener);
        // The account row and its button both use the listener but have different ids, so they
        // open different screens.
        accountRoot.setOnClickListener(clickListener);
        accountButton.setOnClickListener(clickListener);
        historyRoot.setOnClickListener(clickListener);
        tagRoot.setOnClickListener(clickListener);
        followRoot.setOnClickListener(clickListener);
        likeRoot.setOnClickListener(clickListener);
        settingRoot.setOnClickListener(clickListener);
        serviceRoot.setOnClickListener(clickListener);
        helpRoot.setOnClickListener(clickListener);
        aboutRoot.setOnClickListener(clickListener);
        // The cast picks NestedScrollView's own scroll-change overload for the method reference.
        scrollView.setOnScrollChangeListener((NestedScrollView.OnScrollChangeListener) this::updateTitleAlpha);
    }

    /**
     * Delivered on the main thread because the refetch ends in view updates; the fragment receives
     * it only while registered (see useEventBus).
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveLogin(LoginEvent event) {
        presenter.fetchPersonalInfo();
    }

    /**
     * Parses the end time as "yyyy-MM-dd HH:mm:ss" in the device time zone. Membership counts as
     * valid up to and including that instant, because "not after" accepts equality. Empty or
     * unparseable input returns false.
     */
    private boolean isVipValid(String vipEndTime) {
        try {
            if (TextUtils.isEmpty(vipEndTime)) {
                return false;
            }
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            Date able = simpleDateFormat.parse(vipEndTime);
            Date now = new Date();
            return able != null && !now.after(able);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return false;
    }


    /**
     * Maps scroll offset to title opacity over the first 100 pixels: scrollY 50 gives 0.5, and 250
     * is clamped to 1.
     */
    private void updateTitleAlpha(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
        float alpha = (float) scrollY / 100;
        if (alpha > 1) {
            alpha = 1;
        }
        titleView.setAlpha(alpha);
    }

    /**
     * The ad id 205 is the same key the presenter passes to AdCountRepository for the refresh
     * interval.
     */
    public AdManager getAdManager() {
        if (adManager == null) {
            adManager = AdManager.forFragment(this, 205);
        }
        return adManager;
    }

    /**
     * Every call builds a fresh request with BannerParams(1) and passes the result to
     * updateBanner.
     */
    public void showBannerAd() {
        AdRequest request = new AdRequest();
        getAdManager().requestAdWithParams(bannerContainer, request, new BannerParams(1)).then(this::updateBanner);
    }

    /**
     * The null check covers a result that arrives after the view is gone. Code 2 shows the
     * container, code 3 hides it, and any other code leaves visibility as it is.
     */
    private void updateBanner(AdResult adResult) {
        if (bannerContainer == null) return;
        int code = adResult.code;
        if (code == 2) {
            bannerContainer.setVisibility(View.VISIBLE);
        } else if (code == 3) {
            bannerContainer.setVisibility(View.GONE);
        }
    }

    @Override
    public boolean isCacheable() {
        return true;
    }

    /** onReceiveLogin is delivered only to a registered fragment. */
    @Override
    public boolean useEventBus() {
        return true;
    }

    /**
     * Called first with the locally cached snapshot and again with server data, so the avatar
     * cache in avatarUrl avoids reloading the same image twice.
     */
    public void bindUserInfo(PersonalInfo.Data bean) {
        if (TextUtils.isEmpty(bean.getImage())) {
            avatarView.setImageResource(R.mipmap.icon_default_pic_border);
            avatarUrl = null;
        } else if (!bean.getImage().equals(avatarUrl)) {
            avatarUrl = bean.getImage();
            ImageLoader.loadWithBorder(
                    avatarView,
                    bean.getImage(), 2,
                    getResources().getColor(com.apm.applog.R.color.white),
                    R.mipmap.icon_default_pic_border
            );
        }

        // The user id is inserted into the str_personal_id format string.
        userIdView.setText(getResources().getString(R.string.str_personal_id, bean.getUserId()));

        UserInfo2 userInfo = ServiceLocator.INSTANCE.get(UserInfo2.class);
        // The display name depends on whether the stored user is bound, not on the bean; an
        // unbound user sees the login prompt and the arrow.
        if (userInfo.isBound()) {
            userNameView.setText(bean.getNickName());
            arrowIcon.setVisibility(View.GONE);
        } else {
            userNameView.setText("点击登录");
            arrowIcon.setVisibility(View.VISIBLE);
        }

        accountNumberView.setText(bean.getAmount());

        // Valid VIP shows the end date and renew text; otherwise the page shows the
        // open-membership texts.
        if (isVipValid(bean.getVipEndTime())) {
            vipTitle.setText("VIP会员");
            vipIntroduction.setText(
                    getResources().getString(R.string.personal_vip_introduction_date,
                            Util.Time.formatDate(bean.getVipEndTime())
                    )
            );
            vipButton.setText(getResources().getString(R.string.personal_renew_vip));
        } else {
            vipTitle.setText("开通会员");
            vipIntroduction.setText(getResources().getString(R.string.personal_vip_introduction));
            vipButton.setText(getResources().getString(R.string.personal_open_vip));
        }
    }
}
