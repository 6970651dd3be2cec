/*
 * Runs the splash-screen startup network steps on behalf of any SplashContract: automatic login,
 * config fetch, audit-mode check and IP detection. Each static method takes the contract, so
 * follow-up steps go back through it: autoLogin calls getUserInfo, loadAuditMode and loadAppIp on
 * it, and fetchAppIp hands its answer to applyIp, which reaches saveUserIp. Results are shared
 * through ServiceLocator.INSTANCE, where user info, app config and the IP are stored for later
 * readers.
 */
package app.splash;

import android.os.SystemClock;
import android.text.TextUtils;

import com.lrz.coroutine.Dispatcher;
import com.lrz.coroutine.flow.CoroutineFlowException;
import com.zenvorio.qingcheng.conf.AppConfBean;
import com.zenvorio.qingcheng.splash.bean.UserIpBean;
import com.zenvorio.qingcheng.user.UserInfo;

import ad.core.AdConfigManager;
import app.data.conf.AppInfoConfig;
import app.data.conf.UserInfo2;
import app.config.AppConfigData;
import app.config.AppSourceConfig;
import app.main.AppState;
import app.bi.event.BiReporter;
import app.coroutine.Logger;
import app.lib.coroutine.flow.AdFlowFactory;
import app.coroutine.promise.AdFlow;
import app.coroutine.promise.Aggregate;
import app.coroutine.promise.Resolver;
import app.coroutine.promise.VoidTask;
import app.coroutine.promise.request.AdRequestFlow;
import app.coroutine.promise.request.RequestBuilder2;
import app.coroutine.promise.net.RequestFactory;
import app.service.ServiceLocator;

public final class SplashInit {

    /**
     * The returned flow completes with true on login success or on error code 6, and any other
     * error fails it. It completes right after the follow-up work is started, not after that work
     * finishes, so user info, ad preloads and the audit check may still be running when listeners
     * see true.
     */
    public static AdFlow<Boolean> autoLogin(SplashContract contract) {
        Resolver<Boolean> resolver = new Resolver<Boolean>() {
        };
        AdFlow<Boolean> adFlow = AdFlowFactory.create(resolver);

        contract.requestAutoLogin()
                .onResult(bean -> {
                    contract.getUserInfo()
                            .onResult(userInfo -> ServiceLocator.INSTANCE.put(UserInfo2.class, userInfo.getData()));


                    AdConfigManager.getInstance().preloadReward();
                    AdConfigManager.getInstance().preloadInsert();

                    AdConfigManager.getInstance().preloadDraw();

                    AdConfigManager.getInstance().preloadBanner();
                    AdConfigManager.getInstance().preloadTheater();

                    // With a source channel id the audit check runs at once. Without one it waits
                    // for the one-time device report below, so if that report was already sent
                    // earlier in the process, this success path skips the audit check.
                    if (!TextUtils.isEmpty(ServiceLocator.INSTANCE.get(AppInfoConfig.class).getSrcChannelId())){
                        contract.loadAuditMode();
                    }

                    // deviceInfoSent is static and set before reporting, so the device report is
                    // started at most once per process even if autoLogin runs again, and a failed
                    // report is not retried.
                    if (!BiReporter.deviceInfoSent) {
                        BiReporter.deviceInfoSent = true;
                        AdFlow<Integer> deviceReport = BiReporter.reportDeviceInfo();
                        if (TextUtils.isEmpty(ServiceLocator.INSTANCE.get(AppInfoConfig.class).getSrcChannelId())) {
                            deviceReport
                                    .onResult(integer -> contract.loadAuditMode());
                        }
                    }
                    resolver.complete(true);
                })
                .onError(e -> {
                    // error code 6 still completes the init
                    if (e.getCode() == 6){
                        // Unlike the success path, this one also fetches the app IP and preloads
                        // only reward and insert ads.
                        contract.loadAuditMode();
                        contract.getUserInfo()
                                .onResult(userInfo -> ServiceLocator.INSTANCE.put(UserInfo2.class, userInfo.getData()));

                        contract.loadAppIp();
                        AdConfigManager.getInstance().preloadReward();
                        AdConfigManager.getInstance().preloadInsert();
                        resolver.complete(true);
                    }else {
                        Logger.d("APP_INIT", "auto login error", e);
                        resolver.fail(new CoroutineFlowException("auto login error"));
                    }
                });

        return adFlow;
    }

    /**
     * Builds and executes the login request with the device oaid. When the response carries data,
     * the new UserInfo2 replaces the stored one, but if both share the same non-empty user id, the
     * VIP times and amount are copied from the stored copy. Example: a stored user "42" with VIP
     * end time T and a response for "42" keeps T, while a response for "43", or one with an empty
     * id, replaces everything.
     */
    public static AdRequestFlow<UserInfo> buildAutoLoginRequest(SplashContract contract) {
        return RequestFactory.of(new RequestBuilder2<UserInfo>() {
                    {
                        setUrl("https://gateway.example/assemble/app/auth/autoLogin");
                        addParam("oaid", ServiceLocator.INSTANCE.get(AppInfoConfig.class).getOaid());
                    }
                })
                .onResult(userInfo -> {
                    if (userInfo != null && userInfo.getData() != null) {
                        UserInfo2 newUserInfo = userInfo.getData();
                        ServiceLocator locator = ServiceLocator.INSTANCE;
                        UserInfo2 previousUserInfo = locator.get(UserInfo2.class);
                        if (!TextUtils.isEmpty(newUserInfo.getUserId()) && previousUserInfo != null
                                && newUserInfo.getUserId().equals(previousUserInfo.getUserId())) {
                            newUserInfo.setVipEndTime(previousUserInfo.getVipEndTime());
                            newUserInfo.setVipStartTime(previousUserInfo.getVipStartTime());
                            newUserInfo.setAmount(previousUserInfo.getAmount());
                        }

                        locator.put(UserInfo2.class, newUserInfo);
                    }
                })
                .execute();
    }

    /**
     * Races a delayed empty task on the main dispatcher against loadAppConfig and launches the
     * result. The listener ignores the value it receives and recomputes AppState.splashShown on
     * the main thread from the stored source config; the flag is true only when getSourceFrom() is
     * 2.
     */
    public static AdFlow<Integer> fetchAuditMode(SplashContract contract) {
        AdFlow<Void> timeoutFlow = AdFlowFactory.create(new VoidTask());
        return Aggregate.race(
                timeoutFlow.dispatchOn(Dispatcher.MAIN)
                        .delay(1000L),
                contract.loadAppConfig())
                .onResultOn(Dispatcher.MAIN, x -> {
                    AppState.splashShown = ServiceLocator.INSTANCE.get(AppSourceConfig.class).getSourceFrom() == 2;
                })
                .launch();
    }

    /**
     * Looks up the public IP and, on the IO dispatcher, writes it into AppInfoConfig. A null
     * response or null data leaves the stored IP untouched, and errors are dropped by the empty
     * handler.
     */
    public static void fetchUserIp(SplashContract contract) {
        RequestFactory.of(new RequestBuilder2<UserIpBean>() {
                    {
                        setUrl("https://ip.cn/api/index?ip=&type=0");
                    }
                })
                .onResultOn(Dispatcher.IO,
                        userIp -> {
                            if (userIp == null || userIp.getData() == null) {
                                return;
                            }
                            UserIpBean.IpInfo dataBean = userIp.getData();
                            ServiceLocator.INSTANCE.get(AppInfoConfig.class).setIp(dataBean.ip);
                        }
                )
                .onError(e -> {
                })
                .execute();
    }

    /**
     * An error is passed on as a null IP, so it falls back to the user IP lookup in saveUserIp.
     */
    public static void fetchAppIp(SplashContract contract) {
        // On success the raw response string goes to applyIp on the IO dispatcher, so saveUserIp
        // runs off the main thread.
        RequestFactory.of(new RequestBuilder2<String>() {
                    {
                        setUrl("https://ipcheck.example/noway/app/ip");
                    }
                })
                .onResultOn(Dispatcher.IO, contract::applyIp)
                .onError(e -> contract.applyIp(null))
                .execute();
    }

    public static void saveUserIp(SplashContract contract, String userIp) {
        if (userIp == null || "127.0.0.1".equals(userIp) || "".equals(userIp)) {
            contract.loadUserIp();
        } else if (userIp.contains(",")) {
            String subStr = userIp.substring(0, userIp.indexOf(","));
            ServiceLocator.INSTANCE.get(AppInfoConfig.class).setIp(subStr);
        } else {
            ServiceLocator.INSTANCE.get(AppInfoConfig.class).setIp(userIp);
        }
    }

    /**
     * On the main dispatcher, stamps the config data with SystemClock.uptimeMillis(), which is
     * milliseconds since boot without deep sleep, before storing it as AppConfigData. Null data
     * stores nothing and errors are ignored.
     */
    public static AdFlow<AppConfBean> fetchAppConfig(SplashContract contract) {
        return RequestFactory.of(new RequestBuilder2<AppConfBean>() {
                    {
                        setUrl("https://gateway.example/service/gozili/app/config/init");
                    }
                })
                .onResultOn(Dispatcher.MAIN,
                        config -> {
                            AppConfigData data = config.getData();
                            if (data != null) {
                                data.setRequestTime(SystemClock.uptimeMillis());
                                ServiceLocator.INSTANCE.put(AppConfigData.class, data);
                            }
                        }
                )
                .onError(e -> {
                })
                .submit(1);
    }

}
