/*
 * Runs the recharge screen. Once the view is ready it loads the catalogue and binds it to the
 * activity, and pay turns a product and a channel into an order request whose response launches
 * WeChat or Alipay. Channel codes are 1 for WeChat and 2 for Alipay. A true Alipay result cancels
 * and clears payTask and reports success to the view. loadUserInfo stores fresh user data, posts a
 * SourceKey event and closes the screen when closeWhenSuccess is set.
 */
package app.recharge;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import androidx.annotation.Nullable;

import com.lrz.coroutine.Dispatcher;
import com.lrz.coroutine.flow.CoroutineFlowException;
import com.zenvorio.common.Util;
import com.zenvorio.qingcheng.user.UserInfo;
import com.zenvorio.qingcheng.user.recharge.RechargeActivity;
import com.zenvorio.qingcheng.user.recharge.bean.RechargeGoodsBean;

import app.base.mvp.BasePresenter;
import app.data.conf.UserInfo2;
import app.pay.PayActions;
import app.pay.PayHandler;
import app.pay.PayService;
import app.pay.SourceKey;
import app.pay.WechatPayLauncher;
import app.personal.LoginAware;
import app.personal.UserInfoFetcher;
import app.recharge.model.RechargeProduct;
import app.account.LauncherHolder;
import app.main.AppState;
import app.coroutine.promise.AdFlow;
import app.coroutine.Logger;
import app.coroutine.promise.request.RequestBuilder2;
import app.coroutine.promise.net.RequestFactory;
import app.service.ServiceLocator;
import app.base.ToastUtil;

import org.json.JSONException;
import org.json.JSONObject;

import org.greenrobot.eventbus.EventBus;

public class RechargePresenter extends BasePresenter<RechargeActivity, RechargeModel>
        implements PayService, PayHandler, LoginAware {
    private static final String TAG = "RechargePresenter";
    /**
     * The latest Alipay flow; each Alipay response replaces it, and it is cleared once it reports
     * true.
     */
    public AdFlow<Boolean> payTask;

    /**
     * The PayService methods delegate to shared helpers, passing this presenter along.
     */
    @Override
    public AdFlow<Boolean> payWithAlipaySdk(Activity activity, String code, String orderId) {
        return PayActions.payWithAlipaySdk(this, activity, code, orderId);
    }

    @Override
    public void startPay(Context context, String prepayId) {
        WechatPayLauncher.launchWechatPay(this, context, prepayId);
    }

    @Override
    public AdFlow<UserInfo> getUserInfo() {
        return UserInfoFetcher.fetchUserInfo(this);
    }

    @Override
    public AdFlow checkRechargeStatus(String orderId) {
        return PayActions.checkRechargeStatus(this,orderId);
    }

    @Override
    public AdFlow<Boolean> payWithAlipayApp(String code, String orderId, LauncherHolder activity) {
        return PayActions.payWithAlipayApp(this,code,orderId,activity);
    }

    /**
     * A false or null result is ignored.
     */
    private void onPayFinished(Boolean result) {
        if (Boolean.TRUE.equals(result)) {
            runIfAttached(this::dismissLoading);
            if (payTask != null) {
                payTask.cancel();
                payTask = null;
            }
        }
    }

    /**
     * pos is the channel code, and anything but 1 takes the Alipay branch. The response's data
     * object must hold prepay, and for Alipay also orderId. A missing key is rethrown as
     * CoroutineFlowException with a retry message.
     */
    private void handlePayResponse(int pos, RechargeProduct bean, String result) {
        if (pos == 1) {
            try {
                JSONObject root = new JSONObject(result);
                JSONObject payBean = root.getJSONObject("data");
                startPay(view, payBean.getString("prepay"));
                AppState.splashSkipped = true;
            } catch (JSONException e) {
                throw new CoroutineFlowException("微信支付失败，请重试", e);
            }
        } else { //支付宝支付
            try {
                JSONObject root = new JSONObject(result);
                JSONObject payBean = root.getJSONObject("data");
                // Contract products use the app flow through the activity's launcherHolder; other
                // products use the SDK flow.
                if (bean.getRechargeType() == PayKind.KIND_CONTRACT) {
                    payTask = payWithAlipayApp
                            (payBean.getString("prepay"), payBean.getString("orderId"),
                                    view.launcherHolder);
                } else {
                    payTask = payWithAlipaySdk(view,
                            payBean.getString("prepay"), payBean.getString("orderId"));
                }
                AppState.splashSkipped = true;
                // The result is delivered on the main dispatcher; errors are only logged.
                payTask.subscribeOn(Dispatcher.MAIN, this::onPayFinished)
                        .error(error -> {
                            Logger.log(TAG, error.getMessage());
                        });
            } catch (JSONException e) {
                throw new CoroutineFlowException("支付宝支付失败，请重试", e);
            }
        }
    }

    /**
     * User data is stored before the event is posted and before the screen can close. getData must
     * return a UserInfo2, or the cast throws.
     */
    private void onUserInfoLoaded(UserInfo userInfo) {
        ServiceLocator.INSTANCE.put(UserInfo2.class, (UserInfo2) userInfo.getData());
        EventBus.getDefault().post(new SourceKey(view.currentPage, model.payType));
        runIfAttached(this::finishIfNeeded);
    }

    /**
     * Loading is hidden either way; only the exit depends on the flag.
     */
    private void finishIfNeeded() {
        view.hideLoading();
        // 需要成功后关闭时退出当前支付页
        if (model.closeWhenSuccess) {
            view.finish();
        }
    }

    private void showGoods(RechargeGoodsBean goodsBean) {
        view.bindGoods(goodsBean);
        view.hideLoading();
    }

    /**
     * Binding waits for runIfAttached, like every view call made from a callback here.
     */
    private void postShowGoods(RechargeGoodsBean goodsBean) {
        runIfAttached(() -> showGoods(goodsBean));
    }

    private void resetRefreshButton() {
        view.actionText.setText("点击刷新");
    }

    /**
     * The error itself is dropped; only the action text goes back to its refresh prompt.
     */
    private void onGoodsError(Throwable e) {
        runIfAttached(this::resetRefreshButton);
    }

    private void dismissLoading() {
        view.onPaySuccess();
    }

    /**
     * Type 1 needs the WeChat app and type 2 needs Alipay; any other type skips the check.
     * Non-contract requests always use the coin endpoint. Contract requests use the contract
     * endpoint for contract products and the vip endpoint for the rest.
     */
    public void pay(int type, RechargeProduct bean, boolean isContract) {
        if (type == 1 && !Util.isInstalled("com.tencent.mm")) {
            ToastUtil.show("您的手机未安装微信");
            return;
        } else if (type == 2 && !Util.isInstalled("com.eg.android.AlipayGphone")) {
            ToastUtil.show("您的手机未安装支付宝");
            return;
        }
        String productId = String.valueOf(bean.getProductId());
        RequestFactory.create(new RequestBuilder2<String>() {
            {
                String url;
                if (isContract) {
                    if (bean.getRechargeType() == PayKind.KIND_CONTRACT) {
                        url = "https://api.shop.example/app/user/recharge/contract";
                    } else {
                        url = "https://api.shop.example/app/user/recharge/vip";
                    }
                } else {
                    url = "https://api.shop.example/app/user/recharge/coin";
                }
                setUrl(url);
                // Type 1 sends payType 2, and any other type sends 3. For example, Alipay with a
                // contract product and isContract true hits the contract endpoint with payType 3.
                addParam("payType", type == 1 ? "2" : "3");
                addParam("productId", productId);
            }
        }).subscribe(response -> handlePayResponse(type, bean, response))
                .catchError(e -> ToastUtil.show("支付失败，请重试"))
                .execute();
    }


    /**
     * Errors are only logged, so the loading state is left unchanged.
     */
    public void loadUserInfo() {
        getUserInfo().subscribeOn(Dispatcher.MAIN, this::onUserInfoLoaded)
                .error(e -> {
                    Logger.log(TAG, e.getMessage());
                });
    }

    @Override
    public void onViewReady() {
        model.loadGoods().subscribe(this::postShowGoods)
                .error(this::onGoodsError);
    }

    @Override
    public void onArgumentsReady(@Nullable Bundle arguments, @Nullable Bundle savedInstanceState) {
        // payType comes from from_hash and is later posted inside SourceKey; closeWhenSuccess
        // defaults to false.
        if (arguments != null) {
            this.model.payType = arguments.getInt("from_hash");
            this.model.closeWhenSuccess = arguments.getBoolean("closeWhenSuccess", false);
        }
    }

    /**
     * This is null until the catalogue request has stored its bean.
     */
    public RechargeGoodsBean getGoods() {
        return model.goods;
    }

}
