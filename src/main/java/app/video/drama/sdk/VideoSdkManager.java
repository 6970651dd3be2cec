/*
 * A process-wide singleton that starts the ad SDK and then the drama SDK, and holds callers back
 * until both are running. awaitInit gives each caller a flow. On the main thread, waitForInit
 * completes that flow at once in state 2, queues it and starts init in states 0 or 3, and only
 * queues it in state 1. setInitState records the new state on the main thread and settles the
 * queue: state 2 completes every waiter, state 3 fails every one, and other states leave them
 * waiting. initAdSdk sets state 1; success of the ad SDK leads to configureDramaSdk, whose start
 * callback retries or ends in state 2 or 3.
 */
package app.video.drama.sdk;

import android.content.Context;
import android.os.Looper;

import com.bytedance.sdk.dp.DPSdk;
import com.bytedance.sdk.dp.DPSdkConfig;
import com.bytedance.sdk.dp.DPToastType;
import com.bytedance.sdk.dp.IDPPrivacyController;
import com.bytedance.sdk.dp.IDPToastController;
import com.bytedance.sdk.openadsdk.TTAdConfig;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTCustomController;
import com.lrz.coroutine.Dispatcher;
import com.lrz.coroutine.flow.CoroutineFlowException;
import com.lrz.coroutine.flow.net.RequestException;
import com.zenvorio.common.Util;

import app.lib.coroutine.flow.AdFlowFactory;
import app.coroutine.promise.AdFlow;
import app.coroutine.promise.Resolver;
import app.data.conf.AppInfoConfig;
import app.util.AppInfo;
import app.base.ToastUtil;

import java.util.Iterator;
import java.util.LinkedList;

public class VideoSdkManager {
    // 0: not started, 1: initializing, 2: ready, 3: failed
    public int initState = 0;
    /**
     * Counts failed drama SDK starts and is checked in the DPSdk.start callback; nothing in this
     * class resets it.
     */
    public int initRetryCount = 0;
    /**
     * Resolvers waiting for init. They are read and changed only on the main looper, which is why
     * no lock guards them.
     */
    private final LinkedList<Resolver<Boolean>> pendingCallbacks = new LinkedList<>();

    /**
     * Holder idiom: the JVM creates INSTANCE once, when this class is first used, and class
     * initialisation is thread-safe.
     */
    public static class SingletonHolder {
        private static final VideoSdkManager INSTANCE = new VideoSdkManager();

        private SingletonHolder() {
        }

        public static VideoSdkManager getInstance() {
            return INSTANCE;
        }
    }

    /**
     * Static entry point called from the ad SDK success callback to start the drama SDK.
     */
    public static void initDramaSdk(VideoSdkManager videoSdkManager, Context application) {
        videoSdkManager.configureDramaSdk(application);
    }

    private void configureDramaSdk(Context application) {
        // The privacy controller refuses phone state and Android ID access, returns null for IMEI
        // and IMSI, and supplies the id from AppInfoConfig instead.
        DPSdkConfig.Builder builder = new DPSdkConfig.Builder()
                .debug(false)
                .privacyController(new IDPPrivacyController() {
                    @Override
                    public boolean isCanUsePhoneState() {
                        return false;
                    }

                    @Override
                    public String getImei() {
                        return null;
                    }

                    @Override
                    public boolean isCanUseAndroidId() {
                        return false;
                    }

                    @Override
                    public String getAndroidId() {
                        return AppInfoConfig.getOrCreateAndroidId();
                    }

                    @Override
                    public String getImsi() {
                        return null;
                    }
                })
                .toastController(new IDPToastController() {
                    @Override
                    public boolean onToast(Context context, String s, DPToastType dpToastType) {
                        ToastUtil.show(s);
                        return true;
                    }
                });
        // Init reads its settings from the named asset file; each retry below repeats this call
        // before starting again.
        DPSdk.init(application, "SDK_Setting.json", builder.build());
        // Failures while the count is 0 to 2 run init and start again. The fourth failure sets state 3 with
        // the SDK message. Only a successful start sets state 2.
        DPSdk.start((success, msg) -> {
            if (!success) {
                if (initRetryCount <= 2) {
                    // 重试
                    initRetryCount++;
                    // State stays 1 during retries, so new waiters keep queueing instead of
                    // starting a second init.
                    configureDramaSdk(application);
                } else {
                    // Moving to state 3 fails every queued waiter with this SDK message.
                    setInitState(3, msg);
                    initRetryCount++;
                }
            } else {
                setInitState(2, "");
            }
        });
    }

    public static VideoSdkManager getInstance() {
        return SingletonHolder.getInstance();
    }

    public void initAdSdk() {
        // State 1 is set before anything starts, so awaitInit calls that arrive meanwhile only
        // queue and do not start init again.
        setInitState(1, "");
        TTAdConfig config = new TTAdConfig.Builder()
                .appId("YOUR_APP_ID")
                .useTextureView(true)
                .appName(AppInfo.getAppName(Util.getContext()))
                .allowShowNotify(true)
                .directDownloadNetworkType()
                .titleBarTheme(1).supportMultiProcess(false).build();

        // Refuses phone state and location access and returns empty strings for the IMEI and MAC
        // address.
        config.setCustomController(new TTCustomController() {
            @Override
            public boolean isCanUsePhoneState() {
                return false;
            }

            @Override
            public boolean isCanUseLocation() {
                return false;
            }

            @Override
            public String getDevImei() {
                return "";
            }

            @Override
            public boolean alist() {
                return false;
            }

            @Override
            public String getMacAddress() {
                return "";
            }
        });

        TTAdSdk.init(Util.getContext(), config);

        TTAdSdk.start(new TTAdSdk.Callback() {
            @Override
            public void success() {
                // drama sdk
                initDramaSdk(VideoSdkManager.this, Util.getContext());
            }

            @Override
            public void fail(int error, String msg) {
                new RequestException(msg, error);
                // An ad SDK failure goes straight to state 3 with no retry and fails every waiter
                // with the error code and message.
                setInitState(3, "sdk:code=" + error + ",msg" + msg);
            }
        });
    }

    /**
     * The flow is returned at once and delivers on the main dispatcher, whether init is already
     * done or still pending.
     */
    public AdFlow<Boolean> awaitInit() {
        Resolver<Boolean> bResolver = new Resolver<Boolean>() {
        };
        AdFlow<Boolean> v = AdFlowFactory.create(bResolver)
                .dispatchOn(Dispatcher.MAIN);
        waitForInit(bResolver);
        return v;
    }

    private void waitForInit(Resolver<Boolean> emitter) {
        // Calls from other threads are reposted to the main thread, so initState and
        // pendingCallbacks are only touched there.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            AdFlowFactory.execute(Dispatcher.MAIN, () -> {
                waitForInitOnMain(emitter);
            });
        } else {
            if (initState == 2) {
                emitter.complete(true);
            } else if (initState == 3 || initState == 0) {
                pendingCallbacks.addLast(emitter);
                initAdSdk();
            } else {
                // State 1 means an init is already under way, so the waiter only joins the queue.
                pendingCallbacks.addLast(emitter);
            }
        }
    }

    private void waitForInitOnMain(Resolver<Boolean> emitter) {
        waitForInit(emitter);
    }

    private void setInitStateOnMain(int state, String msg) {
        setInitState(state, msg);
    }

    public void setInitState(int state, String msg) {
        // Any thread may call this; off the main thread the update is reposted and applied later.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            AdFlowFactory.execute(Dispatcher.MAIN, () -> {
                setInitStateOnMain(state, msg);
            });
        } else {
            initState = state;
            Iterator<Resolver<Boolean>> iterator = pendingCallbacks.iterator();
            while (iterator.hasNext()) {
                Resolver<Boolean> emitter = iterator.next();
                // For example, three waiters queued in state 1 are all completed and removed on
                // state 2; on state 3 they are all failed and removed; on state 1 the loop leaves
                // them queued.
                if (state == 2) {
                    emitter.complete(true);
                    iterator.remove();
                } else {
                    if (state == 3) {
                        emitter.fail(new CoroutineFlowException("tt video init failed!" + msg));
                        iterator.remove();
                    }
                }
            }
        }
    }
}
