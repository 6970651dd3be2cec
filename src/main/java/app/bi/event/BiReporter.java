/*
 * Posts analytics records to endpoints chosen by record type: device details, a supplementary
 * login with a scene code, play states, ad shows, periodic heartbeats and progress. Every reportX
 * method except report and reportWithEmitter first checks the privacy flag, either directly or
 * through reportPlay. reportWithEmitter picks the URL from the record's runtime type and, on
 * success, may chain more work. A device-detail response is saved through saveLoginResult, and a
 * play or heartbeat success calls reportLogin when SaveCountConfig.isNotToday() holds. Static
 * fields keep the throttling timestamps, the accumulated play time and the single heartbeat task.
 */
package app.bi.event;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.os.SystemClock;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import com.lrz.coroutine.Dispatcher;
import com.zenvorio.common.Util;
import com.zenvorio.qingcheng.bi.bean.BiLoginResultBean;
import com.evveza.adreader.util.JsonCodec;

import app.lib.coroutine.flow.AdFlowFactory;
import app.coroutine.promise.AdFlow;
import app.coroutine.promise.Resolver;
import app.coroutine.promise.Task;
import app.coroutine.promise.request.RequestBuilder2;
import app.coroutine.promise.net.RequestFactory;
import app.service.ServiceLocator;
import app.util.AppInfo;
import app.task.chain.IntegerTask;
import app.data.conf.AppInfoConfig;
import app.data.conf.SaveCountConfig;
import app.data.conf.UserSetting;
import app.config.AppSourceConfig;
import app.main.AppLifecycleTracker;
import app.main.ChannelUtil;
import app.report.model.AdSlot;
import app.report.model.CommonParams;
import app.report.model.DeviceDetail;
import app.report.model.DeviceExtra;
import app.report.model.MovieSeq;
import app.report.model.PlayDuration;
import app.report.model.WatchRecord;

import java.util.List;

public class BiReporter {

    /**上次心跳上报时间 (ms)*/
    private static long lastHeartbeatTime;
    /**上次场景上报时间 (ms)*/
    private static long lastSceneReportTime;

    /**
     * Milliseconds of play added up by callers. The heartbeat reports it in whole seconds and then
     * takes off the amount it sent.
     */
    public static long playDuration;
    /**
     * Repeating one-minute task; startHeartbeat replaces it only when it is null or done, and
     * stopHeartbeat cancels and clears it.
     */
    private static AdFlow<Void> heartbeatTask;

    /**
     * Zeroing the timestamp lets the next reportDeviceInfo pass the 2-second throttle, as long as
     * uptime is at least 2000 ms.
     */
    public static void resetDeviceReport() {
        deviceInfoSent = false;
        lastDeviceReportTime = 0;
    }

    /**登录接口是否已发*/
    public static boolean deviceInfoSent;
    /**上次设备信息上报时间 (ms)*/
    private static long lastDeviceReportTime;


    /**
     * 上报【设备信息】
     */
    public static AdFlow<Integer> reportDeviceInfo() {
        // The returned flow is tied to this resolver, which is completed with 1 in every branch:
        // at once when the report is skipped, otherwise from the request's success or error
        // callback.
        Resolver<Integer> resolver = new IntegerTask();
        AdFlow<Integer> promise = AdFlowFactory.create(resolver);
        if (!ServiceLocator.instance.get(UserSetting.class).isPrivacyAgreement()) {
            resolver.complete(1);
        } else {
            long now = SystemClock.uptimeMillis();
            // 2 秒内重复调用不再上报
            if (now - lastDeviceReportTime < 2000) {
                resolver.complete(1);
            } else {
                lastDeviceReportTime = now;
                // Set before the request runs, so it stays true even if the request fails.
                deviceInfoSent = true;
                DeviceDetail log = new DeviceDetail();
                log.setCarrier(getUserIdentity());
                log.setOsv(Build.VERSION.RELEASE);//系统版本
                DisplayMetrics metrics = Util.Screen.getDisplayMetrics(); // 屏幕尺寸
                // Screen size as width*height in pixels, for example "1080*2400".
                log.setScreen(metrics.widthPixels + "*" + metrics.heightPixels);
                log.setNet(Util.Network.getNetworkType());
                log.setModel(Build.MODEL);
                log.setStdModel(getDeviceName());
                log.setBrand(Build.BRAND);
                log.setStdBrand(Build.MANUFACTURER);
                reportWithEmitter(log, resolver);
            }
        }
        return promise;
    }

    /**
     * Returns the identity only when the run mode isn't 2 and the privacy agreement holds;
     * otherwise it returns a fixed placeholder string.
     */
    public static String getUserIdentity() {
        UserSetting settings = ServiceLocator.instance.get(UserSetting.class);
        if (settings.getRunMode() != 2 && settings.isPrivacyAgreement()) {
            return AppInfo.getIdentity();
        }
        return "\u672a\u77e5";
    }

    /**
     * Cancelling also clears the field, so startHeartbeat can create a fresh task afterwards.
     */
    public static void stopHeartbeat() {
        if (heartbeatTask != null) {
            heartbeatTask.cancel();
            heartbeatTask = null;
        }
    }

    public static void startHeartbeat() {
        // A running heartbeat is left alone, so repeated calls don't stack tasks. Creating a new
        // one resets lastHeartbeatTime, which is the baseline for online seconds.
        if (heartbeatTask == null || heartbeatTask.isDone()) {
            lastHeartbeatTime = SystemClock.uptimeMillis();
            // Runs reportHeartbeat every 60000 ms on the background dispatcher.
            heartbeatTask = AdFlowFactory.create(new Task<Void>() {
                        @Override
                        public Void compute() {
                            reportHeartbeat();
                            return null;
                        }
                    })
                    .interval(1000*60)
                    .onDispatcher(Dispatcher.BACKGROUND)
                    .start();
        }
    }

    /**
     * Watch state codes sent through reportPlay are 1 for start, 3 for pause and 4 for end;
     * reportLoop sends 2.
     */
    public static void reportPlayStart(int movieId, String movieName, int episodeId, boolean isLastEpisode, int page, int watchType) {
        reportPlay(movieId,movieName, episodeId,isLastEpisode, page, watchType, 1);
    }
    public static void reportPlay(int movieId, String movieName, int episodeId, boolean isLastEpisode, int page, int watchType, int state) {
        ServiceLocator locator = ServiceLocator.instance;
        if (!locator.get(UserSetting.class).isPrivacyAgreement()) return;
        WatchRecord log = new WatchRecord();
        log.setMovieId(movieId);
        log.setMovieName(movieName);
        log.setEpisodeId(episodeId);
        log.setLastEpisode(isLastEpisode);
        log.setPage(page);
        log.setWatchState(state);
        log.setReqChannelId(ChannelUtil.getChannelId());
        log.setFrom(locator.get(AppSourceConfig.class).getSourceFrom());
        log.setWatchMethod(watchType);
        report(log);
    }
    /**
     * Builds the same record as reportPlay with state 2 plus the loop number, but sets no watch
     * method.
     */
    public static void reportLoop(int movieId, String movieName, int episodeId, boolean isLastEpisode, int page, int loopNum) {
        ServiceLocator locator = ServiceLocator.instance;
        if (!locator.get(UserSetting.class).isPrivacyAgreement()) return;
        WatchRecord log = new WatchRecord();
        log.setMovieId(movieId);
        log.setMovieName(movieName);
        log.setEpisodeId(episodeId);
        log.setLastEpisode(isLastEpisode);
        log.setPage(page);
        log.setWatchState(2);
        log.setLoopNum(loopNum);//观看轮次
        log.setReqChannelId(ChannelUtil.getChannelId());
        log.setFrom(locator.get(AppSourceConfig.class).getSourceFrom());
        report(log);
    }
    public static void reportPlayEnd(int movieId, String movieName, int episodeId, boolean isLastEpisode, int page, int watchType) {
        reportPlay(movieId, movieName,episodeId, isLastEpisode, page,watchType,4);
    }
    public static void reportPlayPause(int movieId, String movieName, int episodeId, boolean isLastEpisode, int page, int watchType) {
        reportPlay(movieId, movieName, episodeId,isLastEpisode,page,watchType,3);
    }

    public static void reportAdShow(int siteId, String placeId, float ecpm) {
        if (!ServiceLocator.instance.get(UserSetting.class).isPrivacyAgreement()) return;
        long time = System.currentTimeMillis() / 1000;
        // Both values are compared in seconds, so only ads shown within 21600 s (6 hours) of
        // install are reported. For example, a show 7200 s after install is sent and one at 30000
        // s is not.
        if (time - AppInfoConfig.getOrCreateAppInstallTime() < 6 * 3600) {
            report(new AdSlot(siteId, placeId, ecpm));
        }
    }

    public static void reportHeartbeat() {
        if (!ServiceLocator.instance.get(UserSetting.class).isPrivacyAgreement()) return;
        // Sends only when some activity is started or unreported play time is pending. Otherwise
        // nothing is sent and lastHeartbeatTime keeps its old value, so the next online span is
        // longer.
        if (AppLifecycleTracker.startedActivityCount > 0 || playDuration > 0) {
            PlayDuration d = new PlayDuration();
            // 有效阅读时长(秒)
            final long reportedMs = playDuration;
            d.setWatchSeconds(reportedMs / 1000);
            //累计在线时长(秒)
            final long requestTime = SystemClock.uptimeMillis();
            // Seconds since the last successful heartbeat, or since startHeartbeat for the first
            // one.
            d.setOnlineSeconds((requestTime - lastHeartbeatTime) / 1000);
            // Both counters change only on success, on the main dispatcher; after a failure the
            // next heartbeat covers the longer span.
            report(d).onComplete(Dispatcher.MAIN,
                    s -> {
                        // 重置计数
                        playDuration -= reportedMs;
                        lastHeartbeatTime = requestTime;
                    });
        }
    }

    public static void reportProgress(int movieId, int seq, int cp) {
        if (!ServiceLocator.instance.get(UserSetting.class).isPrivacyAgreement()) return;
        MovieSeq s = new MovieSeq();
        s.setMovieId(movieId);
        s.setSeq(seq);
        s.setCp(cp);
        report(s);
    }

    /**
     * Sends device details with a scene code: 2 after a heartbeat success and 3 after a
     * play-record success. It is throttled separately from reportDeviceInfo through
     * lastSceneReportTime.
     */
    public static void reportLogin(int scene) {
        if (!ServiceLocator.instance.get(UserSetting.class).isPrivacyAgreement()) return;
        // 2 秒内重复调用不再上报
        long nowMs = SystemClock.uptimeMillis();
        if (nowMs - lastSceneReportTime < 2000) return;
        lastSceneReportTime = nowMs;
        DeviceExtra extra = new DeviceExtra();
        extra.setCarrier(getUserIdentity());
        extra.setOsv(Build.VERSION.RELEASE);
        DisplayMetrics metrics = Util.Screen.getDisplayMetrics();
        extra.setScreen(metrics.widthPixels + "*" + metrics.heightPixels);
        extra.setNet(Util.Network.getNetworkType());
        extra.setModel(Build.MODEL);
        extra.setStdModel(getDeviceName());
        extra.setBrand(Build.BRAND);
        extra.setStdBrand(Build.MANUFACTURER);
        extra.setScene(scene);
        report(extra);
    }

    /**
     * Stores the source channel id and udid when they are non-empty, and joins active tags with
     * commas, so [3, 7, 9] becomes "3,7,9". Null data does nothing.
     */
    private static void saveLoginResult(BiLoginResultBean.LoginData data) {
        if (data == null) return;
        if (!TextUtils.isEmpty(data.srcChannelId)) {
            ServiceLocator.instance.get(AppInfoConfig.class).setSrcChannelId(data.srcChannelId);
        }
        if (!TextUtils.isEmpty(data.udid)) {
            ServiceLocator.instance.get(AppInfoConfig.class).setUdid(data.udid);
        }
        if (data.activeTags != null && data.activeTags.size() > 0) {
            List<Integer> c = data.activeTags;
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < c.size(); i++) {
                sb.append(c.get(i));
                if (i != c.size() - 1) sb.append(",");
            }
            ServiceLocator.instance.get(AppInfoConfig.class).setActiveTags(sb.toString());
        }
    }

    /**
     * Request errors are ignored in reportWithEmitter, apart from completing the emitter.
     */
    public static AdFlow<String> report(CommonParams baseBean) {
        // Sends without a resolver, so there is nothing to complete.
        return reportWithEmitter(baseBean, null);
    }

    /**
     * Serializes q before building the request. The URL comes from the first matching instanceof
     * test, so the order of these checks decides the endpoint for any class that matches more than
     * one.
     */
    public static AdFlow<String> reportWithEmitter(
            CommonParams q, Resolver<Integer> emitter) {
        String json = Util.Json.toJson(q);
        return RequestFactory.create(
                new RequestBuilder2<String>() {
                    {
                        String url = "";
                        if (q instanceof DeviceExtra) {
                            url = "https://bi.analytics.example/dj/supplyLogin/create.do";
                        } else if (q instanceof DeviceDetail) {
                            /**登陆*/
                            url = "https://bi.analytics.example/dj/login/create.do";
                        } else if (q instanceof WatchRecord) {
                            /**阅读*/
                            url = "https://bi.analytics.example/dj/read/create.do";
                        } else if (q instanceof PlayDuration) {
                            /**心跳有效阅读上报*/
                            url = "https://bi.analytics.example/dj/valid/create.do";
                        } else if (q instanceof MovieSeq) {
                            url = "https://bi.analytics.example/dj/unlock_h5/create.do";
                        } else if (q instanceof AdSlot) {
                            url = "https://bi.analytics.example/dj/adsShow/create.do";
                        }
                        setUrl(url);
                        // The serialized record goes through JsonCodec.decode and is sent as the
                        // "data" parameter.
                        addParam("data", decodeJson(Util.getApp(), json));
                    }
                }
        ).onSuccess(
                data -> {
                    // A device-detail success marks the supplementary login as done today, and so
                    // does a success for the DeviceExtra record that reportLogin sends.
                    if (q instanceof DeviceDetail) {
                        BiLoginResultBean d = Util.Json.fromJson(data, BiLoginResultBean.class);
                        if (d != null) {
                            saveLoginResult(d.getData());
                        }
                        // The device-info flow completes here whether or not the response body
                        // parses into a result.
                        if (emitter != null)
                            emitter.complete(1);
                        SaveCountConfig.markBiSupplyLoginToday();
                    }else if(q instanceof DeviceExtra){
                        SaveCountConfig.markBiSupplyLoginToday();
                    } else if (q instanceof PlayDuration || q instanceof WatchRecord) {
                        // Play and heartbeat successes call reportLogin when today's mark is
                        // missing; reportLogin's own 2-second throttle limits repeats.
                        if (SaveCountConfig.isNotToday()) {
                            reportLogin(q instanceof WatchRecord ? 3 : 2);
                        }
                    }
                })
                .onError(e -> {
                    // Errors also complete the resolver with 1, so the flow from reportDeviceInfo
                    // finishes either way.
                    if (emitter != null)
                        emitter.complete(1);
                })
                .execute();
    }

    private static String decodeJson(Context context, String str) {
        return JsonCodec.decode(context, str);
    }

    /**
     * Below API 17 it reads the "device_name" system setting, otherwise the global DEVICE_NAME;
     * either can be null when the setting is unset.
     */
    @SuppressLint("ObsoleteSdkInt")
    public static String getDeviceName() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1) {
            return Settings.System.getString(Util.getApp().getContentResolver(), "device_name");
        }
        return Settings.Global.getString(Util.getApp().getContentResolver(), Settings.Global.DEVICE_NAME);
    }

}
