/*
 * Runs the cold-start splash. It checks the privacy agreement, initialises SDKs, then either jumps
 * straight on or shows a splash ad before leaving for VideoActivity or MainActivity. initView
 * picks the start path from the stored run mode and agreement. Accepting the privacy dialog leads
 * to initSdks, which calls presenter.startInit either after 800 ms or when the Umeng OAID arrives.
 * startSplashFlow then chooses a 1-second direct jump or loadAd, whose 6500 ms deadline and ad
 * result codes all end in navigateNext. jumpPending defers a jump to onResume when isShow() is
 * false, and jumped stops navigateNext from acting twice.
 */
package com.zenvorio.qingcheng.splash;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import ad.core.AdConfigManager;
import ad.core.AdViewHelper;
import ad.core.model.AdRequest;
import ad.core.model.AdResult;
import app.base.mvp.BaseActivity;
import app.bi.event.BiManager;
import app.coroutine.promise.AdFlow;
import app.coroutine.promise.VoidTask;
import app.data.conf.AppInfoConfig;
import app.data.conf.UserInfo2;
import app.data.conf.UserSetting;
import app.main.ChannelUtil;
import app.main.SdkInitializer;
import app.splash.SplashView;
import app.video.drama.sdk.VideoSdkManager;
import com.gyf.immersionbar.BarHide;
import com.lrz.coroutine.Dispatcher;
import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;
import com.zenvorio.ad.base.AdManager;
import com.zenvorio.common.Util;
import com.zenvorio.qingcheng.MainActivity;
import com.zenvorio.qingcheng.R;
import com.zenvorio.qingcheng.dialog.PrivacyCancelDialog;
import com.zenvorio.qingcheng.dialog.PrivacyConfirmDialog;
import com.zenvorio.qingcheng.main.video.VideoActivity;
import com.gyf.immersionbar.ImmersionBar;
import app.lib.coroutine.flow.AdFlowFactory;
import app.lib.coroutine.flow.CountdownTask;
import app.service.ServiceLocator;
import lib.sdk.channel.ChannelSdk;

import java.lang.reflect.Field;

public class SplashActivity extends BaseActivity<SplashView> {


    private FrameLayout adContainer;


    /**
     * Set when a jump is due but isShow() is false; onResume performs the jump.
     */
    private boolean jumpPending;
    /**
     * Only initView sets this to true, when the agreement was stored earlier; accepting the dialog
     * in this session leaves it false.
     */
    private boolean privacyAgreed = false;


    public AdFlow<Void> adTimeoutTask;
    public CountdownTask jumpTask;
    public boolean jumped = false;


    public TextView initText;

    /**
     * Second chance after the privacy dialog is declined: accepting initialises the SDKs, and
     * anything else, including null, closes the splash.
     */
    private void onCancelDialogResult(Boolean confirmed){
        if (Boolean.TRUE.equals(confirmed)) {

            initSdks();
        } else {
            finish();
        }
    }
    /**
     * Boolean.TRUE.equals treats a null result as a refusal, which opens the cancel dialog.
     */
    private void onPrivacyConfirmResult(Boolean confirmed){
        if (Boolean.TRUE.equals(confirmed)) {

            initSdks();
        } else {
            PrivacyCancelDialog.show(getSupportFragmentManager()).setOnResultListener(result -> onCancelDialogResult(result));
        }
    }

    private void enterApp() {

        presenter.startInit();

    }

    private void onAdDeadline(Void result){
        if (isShow()) {
            navigateNext();
        } else {
            jumpPending = true;
        }
    }

    private void onAdWaitElapsed(Void result){
        if (isShow()) {
            navigateNext();
        } else {
            jumpPending = true;
        }
    }

    private void onAdResult(AdManager adManager, AdResult result){
        switch (result.code) {
            // Replaces the 6500 ms deadline with a wait of getSplashAdPrice seconds (for example,
            // 5 gives 5000 ms). No null check is needed here because loadAd assigns adTimeoutTask
            // before it requests the ad.
            case 2: {
                adTimeoutTask.cancel();
                adTimeoutTask = AdFlowFactory.from(new VoidTask()).delay(adManager.getSplashAdPrice() * 1000L).subscribe(v -> onAdWaitElapsed(v)).start(Dispatcher.MAIN);
                break;
            }
            // Only flags the jump for onResume; the deadline task keeps running and can still call
            // navigateNext.
            case 65535: {
                jumpPending = true;
                break;
            }
            default: {
                // Codes below 3 other than 2 are ignored. Codes of 3 and above cancel the deadline
                // and leave: after 600 ms for code 6, otherwise at once, or on resume when the
                // activity is not shown.
                if (result.code >= 3) {
                    if (adTimeoutTask != null) {
                        adTimeoutTask.cancel();
                    }
                    if (result.code == 6) {
                        AdFlowFactory.postDelayed(Dispatcher.MAIN, SplashActivity.this::navigateNext, 600);
                    } else {
                        if (isShow()) {
                            navigateNext();
                        } else {
                            jumpPending = true;
                        }
                    }

                }
            }
        }
    }

    /**
     * Runs on the main thread. If the 800 ms enterApp timer is still pending it is cancelled, so
     * init starts from here with the OAID already stored.
     */
    private void saveOaid(String oaid){
        if (jumpTask != null){
            jumpTask.cancel();
            jumpTask = null;
        }
        ServiceLocator.INSTANCE.get(AppInfoConfig.class).setOaid(oaid);
        presenter.startInit();
    }

    private void onOaidReceived(String oaid){
        AdFlowFactory.post(Dispatcher.MAIN, () -> saveOaid(oaid));
        try {
            // Clears UMConfigure's static mOnGetOaidListener through reflection; any failure, such
            // as the field not existing, is only printed.
            Field listenerField = UMConfigure.class.getDeclaredField("mOnGetOaidListener");
            listenerField.setAccessible(true);
            listenerField.set(null, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Called on the IO dispatcher by initUmengInBackground. The policy grant is submitted before
     * init, and getOaid reports back through onOaidReceived.
     */
    private void initUmeng() {
        UMConfigure.submitPolicyGrantResult(this, true);
        UMConfigure.init(
                this,
                "YOUR_UMENG_APPKEY",
                ChannelUtil.getChannelId(),
                UMConfigure.DEVICE_TYPE_PHONE,
                "");
        UMConfigure.setLogEnabled(false);
        UMConfigure.setEncryptEnabled(false);
        UMConfigure.setProcessEvent(true);
        MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.AUTO);
        UMConfigure.getOaid(this, oaid -> onOaidReceived(oaid));
    }

    /**
     * Reached only after privacy consent. Stores the agreement so the dialog is skipped on the
     * next launch, then schedules enterApp after 800 ms unless the OAID callback starts init
     * first.
     */
    private void initSdks(){
        SdkInitializer.initSdk(Util.getApp().getApplicationContext());
        presenter.loadAppIp();

        ServiceLocator.INSTANCE.get(UserSetting.class).setPrivacyAgreement(true);

        if (jumpTask != null) {
            jumpTask.cancel();
            jumpTask = null;
        }
        jumpTask = AdFlowFactory.postDelayed(Dispatcher.MAIN,() -> enterApp(), 800);

        initUmengInBackground();

        ChannelSdk.init(getApplicationContext(), ChannelUtil.getChannelId());
        VideoSdkManager.getInstance().initAdSdk();

        BiManager.flush();
    }

    public void navigateNext() {
        // Guards against a second call from the deadline, the ad result or onResume; jumped is set
        // only after finish.
        if (jumped)
            return;
        overridePendingTransition(0, 0);

        // Run modes 2 and 3 open VideoActivity; any other mode opens MainActivity.
        if (ServiceLocator.INSTANCE.get(UserSetting.class).getRunMode() == 2 || ServiceLocator.INSTANCE.get(UserSetting.class).getRunMode() == 3) {

            String m = getIntent().getStringExtra("m");
            String e = getIntent().getStringExtra("e");
            int c = getIntent().getIntExtra("c", 0);
            // Extras are used only when c is 1 and both m and e are non-empty digit strings. For
            // example, c=1, m="12", e="3" opens VideoActivity with 12 and 3; otherwise 0 and 0 are
            // passed.
            if (c == 1 && !TextUtils.isEmpty(m) && TextUtils.isDigitsOnly(m) && !TextUtils.isEmpty(e) && TextUtils.isDigitsOnly(e)) {
                VideoActivity.start(this, Integer.parseInt(m), Integer.parseInt(e));
            }else {
                VideoActivity.start(this, 0,0 );
            }

        } else {

            Intent intent = new Intent(this, MainActivity.class);
            if (getIntent() != null) {
                // Forwards every extra of the launch intent to MainActivity.
                intent.putExtras(getIntent());
            }
            startActivity(intent);
        }


        finish();
        jumped = true;
    }

    public void startSplashFlow() {
        /// 未同意隐私协议或是vip用户: 直接跳转; 否则请求开屏广告
        boolean isVip = !privacyAgreed || ServiceLocator.INSTANCE.get(UserInfo2.class).isVipValid();
        if (isVip){
            AdFlowFactory.postDelayed(Dispatcher.MAIN, SplashActivity.this::navigateNext, 1000);
            AdConfigManager.getInstance().loadSplashConfig();
        }else {
            loadAd();
        }
    }

    @Override
    @SuppressLint("InflateParams")
    public View createView(LayoutInflater inflater) {
        ImmersionBar.with(this)
                .transparentStatusBar()
                .statusBarDarkFont(false)
                .autoDarkModeEnable(true)
                .hideBar(BarHide.FLAG_HIDE_NAVIGATION_BAR)
                .navigationBarColor(R.color.color_splash_background)
                .init();
        return inflater.inflate(R.layout.activity_splash, null);
    }



    public void loadAd() {
        this.initText.setText("ad request");

        AdManager adManager = AdManager.forActivity(this,201);

        // Deadline: if no deciding result arrives within 6500 ms, onAdDeadline moves on.
        adTimeoutTask = AdFlowFactory.from(new VoidTask()).delay(6500L).subscribe(v -> onAdDeadline(v)).start(Dispatcher.MAIN);


        adManager.requestAd(adContainer, new AdRequest(0,0)).observe(Dispatcher.MAIN, result -> onAdResult(adManager, result));
    }

    public void initUmengInBackground() {
        AdFlowFactory.post(Dispatcher.IO, this::initUmeng);
    }


    @Override
    public void initView(View root) {
        // The ad container goes in at index 0, behind the layout's own views such as initText.
        adContainer = AdViewHelper.createContainer(this);
        ViewGroup layout = (ViewGroup) root;
        layout.addView(adContainer, 0, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        initText = root.findViewById(R.id.text_init);

        // Run modes 2 and 3 skip the privacy check and start init directly, leaving privacyAgreed
        // false.
        if(ServiceLocator.INSTANCE.get(UserSetting.class).getRunMode() == 2 || ServiceLocator.INSTANCE.get(UserSetting.class).getRunMode() == 3){
            privacyAgreed = false;
            presenter.startInit();
        }else {
            if (!ServiceLocator.INSTANCE.get(UserSetting.class).isPrivacyAgreement()) {
                privacyAgreed = false;

                PrivacyConfirmDialog.show(getSupportFragmentManager()).setOnResultListener(result -> onPrivacyConfirmResult(result));
            } else {
                privacyAgreed = true;

                presenter.startInit();
            }
        }

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is swallowed while backDisabled is false, which is its initial value; setting it to
        // true restores the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && !backDisabled) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (jumpPending) {
            navigateNext();

        }
    }

    public boolean backDisabled = false;
}
