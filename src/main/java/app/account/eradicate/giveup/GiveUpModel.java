/*
 * Sends the two requests of the give-up-withdrawal screen, both keyed by abandonUserId. Any
 * request error is shown to the user as a toast, and handling success is left to the caller.
 */
package app.account.eradicate.giveup;

import com.zenvorio.qingcheng.user.UserInfo;

import app.base.mvp.BaseModel;
import app.base.ToastUtil;
import app.coroutine.promise.AdFlow;
import app.coroutine.promise.net.RequestBuilder;
import app.coroutine.promise.net.RequestFactory;

public class GiveUpModel extends BaseModel<GiveUpPresenter> {

    /**
     * Set by the presenter from the screen arguments. Each request reads it when the request is
     * built, so it must be set before either request method runs.
     */
    public String abandonUserId;

    public AdFlow<UserInfo> requestAbandon() {
        return RequestFactory.create(new RequestBuilder<UserInfo>() {{
            url("https://api.example/goway/gozili/app/user/abandon");
            param("abandonUserId", abandonUserId);
        }}).onError(throwable -> {
            ToastUtil.show(throwable.getMessage());
        }).execute();
    }

    /**
     * 取消注销
     */
    public AdFlow<UserInfo> requestCancelWithdraw() {
        return RequestFactory.create(new RequestBuilder<UserInfo>() {{
            url("https://api.example/goway/gozili/app/user/cancelWithdraw");
            param("abandonUserId", abandonUserId);
        }}).onError(throwable -> ToastUtil.show(throwable.getMessage())).execute();
    }

}
