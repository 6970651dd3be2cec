/*
 * Static payment helpers that return a recharge-status flow for the caller to observe. The Alipay
 * SDK path runs the blocking payV2 call on Dispatcher.IO, reads the outcome on Dispatcher.MAIN,
 * and then either starts the status flow after 500 ms or finishes it. The app path opens Alipay
 * through a deep link and starts the status flow from the launcher callback. checkRechargeStatus
 * builds a task that asks the server about one order and finishes its own flow after repeated
 * failures.
 */
package app.pay;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.alipay.sdk.app.PayTask;
import com.lrz.coroutine.Dispatcher;
import com.zenvorio.common.Util;

import app.account.LauncherHolder;
import app.base.ToastUtil;
import app.lib.coroutine.flow.AdFlowFactory;
import app.coroutine.promise.AdFlow;
import app.coroutine.promise.Task;
import app.coroutine.promise.net.HttpClient;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * desc: {@link PayService} 的实现
 */
public final class PayActions {

    /**
     * The status flow is created before the payment starts, so every branch (success, failure
     * result or thrown error) can either start it or finish it.
     */
    public static AdFlow<Boolean> payWithAlipaySdk(PayService payService, Activity activity, String orderInfo, String orderNo) {
        AdFlow<Boolean> rechargeStatusFlow = payService.checkRechargeStatus(orderNo);

        AdFlow<Map<String, String>> payFlow = AdFlowFactory.create(new Task<Map<String, String>>() {
            @Override
            public Map<String, String> compute() {
                PayTask alipay = new PayTask(activity);
                // payV2 blocks until the Alipay UI returns, which is why the flow is subscribed on
                // Dispatcher.IO rather than the main thread.
                return alipay.payV2(orderInfo, true);
            }
        });
        payFlow.onResult(Dispatcher.MAIN, result -> {
            PayResult payResult = new PayResult(result);
            String resultInfo = payResult.getResult();
            String resultStatus = payResult.getResultStatus();

            // Util.Json.fromJson may give null here; the null checks below fall back to a generic
            // failure toast.
            AlipayResult alipayResult = Util.Json.fromJson(resultInfo, AlipayResult.class);
            // Only this status string starts the status check, 500 ms later. Any other status
            // shows the response msg, or a generic message, and finishes the flow without polling.
            if ("9000".equals(resultStatus)) {
                rechargeStatusFlow.delay(Dispatcher.IO, 500L);
            } else {
                if (alipayResult != null && alipayResult.getAlipayTradeAppPayResponse() != null) {
                    ToastUtil.show(alipayResult.getAlipayTradeAppPayResponse().getMsg());
                } else {
                    ToastUtil.show("支付失败");
                }
                rechargeStatusFlow.finish();
            }

        }).subscribeOn(Dispatcher.IO)
                .onErrorOn(Dispatcher.MAIN, e -> {
                    ToastUtil.show("支付失败:" + e.getMessage());
                    rechargeStatusFlow.finish();
                });
        // The caller receives the status flow, not payFlow, so it observes the server check rather
        // than the SDK result.
        return rechargeStatusFlow;
    }

    /**
     * Polling starts only when the launcher callback fires. If encoding or launching throws, a
     * message is shown and the returned flow is finished without polling.
     */
    public static AdFlow<Boolean> payWithAlipayApp(PayService payService, String payInfo, String orderNo, LauncherHolder launcherHolder) {
        AdFlow<Boolean> rechargeStatusFlow = payService.checkRechargeStatus(orderNo);
        try {
            // payInfo is URL-encoded so that its own & and = characters do not split the
            // sign_params query value.
            String encoded = URLEncoder.encode(payInfo, "UTF-8");
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("alipays://platformapi/startapp"
                    + "?appId=" + 60000157
                    + "&appClearTop=false"
                    + "&startMultApp=YES"
                    + "&sign_params=" + encoded));
            launcherHolder.getLauncher().launch(intent);
            // The status check is started only from this callback, not straight after launch.
            launcherHolder.setCallback(() -> {
                rechargeStatusFlow.delay(Dispatcher.IO, 500L);
            });
        } catch (Exception e) {
            e.printStackTrace();
            ToastUtil.show("支付失败:" + e.getMessage());
            rechargeStatusFlow.finish();
        }
        return rechargeStatusFlow;
    }

    /**
     * A check counts as a success only when the server JSON has code 0. Any other code, or a
     * network or parse exception, counts as a failure and returns false.
     */
    public static AdFlow<Boolean> checkRechargeStatus(PayService payService, String orderNo) {
        Task<Boolean> task = new Task<Boolean>() {
            // Counts failed checks only, and a success returns before incrementing it. For
            // example, the first five failures return false, and the sixth brings the count to 6
            // and finishes the flow.
            public int retryCount = 0;

            @Override
            public Boolean compute() {
                HashMap<String, String> map = new HashMap<>();
                map.put("orderId", orderNo);
                try {
                    String json = HttpClient.INSTANCE.request("https://api.example/service/app/user/recharge/check", map);
                    JSONObject jsonObject = new JSONObject(json);
                    int code = jsonObject.getInt("code");
                    if (code == 0) {
                        return true;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // give up after six failed checks
                if (++retryCount >= 6) {
                    if (promise != null) {
                        promise.finish();
                        // Clearing the reference after finish means any later compute call cannot
                        // finish the flow a second time.
                        promise = null;
                    }
                }
                return false;
            }
        };
        AdFlow<Boolean> promise = new AdFlow<>(task);
        // The flow is handed to its own task so that compute can finish it from inside.
        task.setPromise(promise);
        return promise;
    }
}
