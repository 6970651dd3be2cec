/*
 * Sets up process-wide services in two phases. attachBaseContext prepares logging, storage and the
 * network stack. onCreate registers lifecycle trackers and the framework, and starts the SDKs only
 * after the privacy agreement, some of them only in the default process. A response handler turns
 * login data into the stored user, then reloads the app config and the audit mode. Also gives the
 * WebView a per-process data directory and clears a stuck WebView lock file. The SplashContract
 * methods delegate to SplashInit with this Application as context.
 */
package com.zenvorio.qingcheng;

import android.annotation.TargetApi;
import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.webkit.WebView;

import com.lrz.coroutine.Dispatcher;
import com.tencent.mmkv.MMKV;
import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;
import com.umeng.commonsdk.utils.UMUtils;
import com.zenvorio.common.BaseEntity;
import com.zenvorio.common.Util;
import com.zenvorio.qingcheng.user.UserInfo;

import ad.core.AdConfigManager;
import app.main.AppLifecycleTracker;
import app.lifecycle.AdActivityTracker;
import app.main.AppState;
import app.main.ChannelUtil;
import app.main.PlaybackStatsListener;
import app.main.SdkInitializer;
import shared.app.client.api.SignInterceptor;
import app.bi.event.BiManager;
import app.bi.event.BiReporter;
import app.video.drama.sdk.VideoSdkManager;
import app.personal.UserInfoFetcher;
import app.splash.SplashContract;
import app.splash.SplashInit;
import app.util.AppInfo;
import app.data.DataCacheStore;
import app.data.conf.AppInfoConfig;
import app.data.conf.UserInfo2;
import app.data.conf.UserSetting;
import app.config.AppSourceConfig;
import app.player.listener.PlayListenerHub;
import app.coroutine.Logger;
import app.coroutine.promise.AdFlow;
import app.coroutine.promise.request.AdRequestFlow;
import shared.kit.base.net.request.NetConfig;
import shared.kit.base.net.request.ResponseParser;
import app.lib.coroutine.flow.AdFlowFactory;
import shared.kit.store.ComponentRegistry;
import app.service.ServiceLocator;
import app.sdk.AdSdk;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.channels.FileLock;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

public class QCApplication extends Application implements SplashContract {

    @Override
    public void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        Logger.level = 3;
        // Storage comes first, and both run before onCreate, so onCreate's configuration reads and
        // SDK setup find them ready.
        initStorage();
        initNetwork();
    }
    
    /**
     * 初始化其他耗时操作
     */
    public void initAsyncServices() {
        AdFlowFactory.launch(Dispatcher.IO, () -> initUmeng());
    }


    /**
     * 初始化存储
     */
    public void initStorage() {
        MMKV.initialize(this);
        ComponentRegistry.instance.register(new DataCacheStore());
        ComponentRegistry.init(this);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // 预初始化友盟SDK
        UMConfigure.preInit(this, "YOUR_UMENG_APP_KEY", ChannelUtil.getChannelId());
        registerActivityLifecycleCallbacks(new AppLifecycleTracker());
        registerActivityLifecycleCallbacks(new AdActivityTracker());
        SdkInitializer.initFramework(this);
        AppState.splashShown = ServiceLocator.instance.get(AppSourceConfig.class).getSourceFrom() == 2;
        AdConfigManager.getInstance().setChannelId(ChannelUtil.getChannelId());
        AdConfigManager.setAdCallBack(BiReporter::reportAdShow);
        // Without privacy agreement no SDK, analytics or ad init runs; only the trackers, the
        // listener factory and the WebView directory are set.
        boolean agreePrivacy = ServiceLocator.instance.get(UserSetting.class).isPrivacyAgreement();
        if (agreePrivacy) {
            SdkInitializer.initSdk(this);
            BiManager.flush();
            initAsyncServices();
            String processName = AppInfo.getProcessName(this);
            String packageName = getPackageName();
            // The video SDK's ads start only in the default process, where the process name equals
            // the package name.
            if (packageName.equals(processName)) {
                VideoSdkManager.getInstance().initAdSdk();
            }
            if (UMUtils.isMainProgress(this)) {//判断是否是主进程
                AdFlowFactory.launch(Dispatcher.IO, () -> initAdSdk());
            }
        }
        PlayListenerHub.setListenerFactory(PlaybackStatsListener::new);
        setupWebViewDataDir();
    }

    private void initNetwork() {
        Runtime runtime = Runtime.getRuntime();
        int availableProcessors = runtime.availableProcessors();
        // The coroutine pool is sized to the CPU count, for example 8 threads on an 8-core device.
        AdFlowFactory.setPoolSize(availableProcessors);

        // A supplier is registered, so each call builds a fresh builder with 10 s connect, read
        // and write timeouts and the signing interceptor.
        NetConfig.INSTANCE.setClientBuilder(() -> new OkHttpClient.Builder()
            .retryOnConnectionFailure(true)
            .connectTimeout(10, TimeUnit.SECONDS)
            .readTimeout(10, TimeUnit.SECONDS)
            .writeTimeout(10, TimeUnit.SECONDS)
            .addInterceptor(new SignInterceptor())
        );
        // Response bodies are parsed with "code" as the status field and "msg" as the message
        // field.
        ResponseParser.setCodeKey("code");
        ResponseParser.setMsgKey("msg");
        // Data arriving with handler id 6 is treated as a login result.
        ResponseParser.setDataHandler(6, (data, msg) -> onLoginSuccess(data, msg));
    }

    @Override
    public AdFlow loadAppConfig() {
        return SplashInit.fetchAppConfig(this);
    }

    @Override
    public void loadUserIp() {
        SplashInit.fetchUserIp(this);
    }

    /**
     * Stores the parsed user in ServiceLocator, then reloads the app config. After the device
     * report completes, the audit mode is reloaded too; the returned Integer is not used.
     */
    private void onLoginSuccess(String dataStr, String message) {
        BaseEntity baseEntity = (UserInfo) Util.Json.parse(dataStr, UserInfo.class);
        ServiceLocator.instance.put(UserInfo2.class, (UserInfo2) baseEntity.getData());
        loadAppConfig().execute();
        BiReporter.reportDeviceInfo().then(this::onUserIdChanged);
    }

    private void onUserIdChanged(Integer integer) {
        loadAuditMode();
    }

    @Override
    public AdFlow loadAuditMode() {
        return SplashInit.fetchAuditMode(this);
    }

    @Override
    public AdFlow autoLogin() {
        return SplashInit.autoLogin(this);
    }

    @Override
    public void applyIp(String s) {
        SplashInit.saveUserIp(this, s);
    }

    @Override
    public AdRequestFlow requestAutoLogin() {
        return SplashInit.buildAutoLoginRequest(this);
    }

    @Override
    public void loadAppIp() {
        SplashInit.fetchAppIp(this);
    }

    @Override
    public Context getContext() {
        return this;
    }

    /**
     * 初始化广告SDK
     */
    private void initAdSdk() {
        AdSdk.init(getApplicationContext(), ChannelUtil.getChannelId());
    }

    /**
     * 初始化友盟
     */
    private void initUmeng() {
        // The policy grant is submitted before init. Logging and encryption are off, process
        // events are on, and page collection is automatic.
        UMConfigure.submitPolicyGrantResult(this, true);
        UMConfigure.init(this, "YOUR_UMENG_APP_KEY", ChannelUtil.getChannelId(), UMConfigure.DEVICE_TYPE_PHONE, "");
        UMConfigure.setLogEnabled(false);
        UMConfigure.setEncryptEnabled(false);
        UMConfigure.setProcessEvent(true);
        MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.AUTO);
        // 获取oaid
        UMConfigure.getOaid(this, s -> ServiceLocator.instance.get(AppInfoConfig.class).setOaid(s));
    }

    /**
     * 设置webview 数据目录
     */
    private void setupWebViewDataDir() {
        // 9.0+ 多进程处理
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            try {
                String processName = Application.getProcessName();
                String packageName = this.getPackageName();
                String suffix = "";
                if (!TextUtils.equals(packageName, processName)) {
                    //判断不等于默认进程名称
                    if (TextUtils.isEmpty(processName))
                        processName = packageName;
                    WebView.setDataDirectorySuffix(processName);
                    suffix = "_" + processName;
                }
                clearWebViewLock(this, suffix);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @TargetApi(28)
    private void clearWebViewLock(Context context, String suffix) {
        final String oldDataDirPath =
            context.getDataDir().getAbsolutePath() + "/app_webview" + suffix + "/webview_data.lock";

        String dataDirPath =
            Util.Device.isHuawei() ?
                context.getDataDir().getAbsolutePath() + "/app_hws_webview" + suffix + "/webview_data.lock"
                : oldDataDirPath;

        File file = new File(dataDirPath);
        if (file.exists()) {
            try (RandomAccessFile raf = new RandomAccessFile(file, "rw")) {
                FileLock lock = raf.getChannel().tryLock();
                if (lock != null) {
                    lock.close();
                } else {
                    boolean isDelete = file.delete();
                    recreateLockFile(file, isDelete);
                }
            } catch (Exception e) {
                e.printStackTrace();
                boolean isDelete = false;
                if (file.exists()) {
                    isDelete = file.delete();
                }
                recreateLockFile(file, isDelete);
            }
        }
    }

    private void recreateLockFile(File file, boolean isDelete) {
        // A new empty lock file is created only when the delete succeeded and the file is gone.
        try {
            if (isDelete && !file.exists()) {
                //noinspection ResultOfMethodCallIgnored
                file.createNewFile();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    public AdFlow getUserInfo() {
        return UserInfoFetcher.fetchUserInfo(this);
    }
}
