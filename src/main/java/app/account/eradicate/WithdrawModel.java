package app.account.eradicate;

import com.zenvorio.qingcheng.user.UserInfo;

import app.base.mvp.BaseModel;
import app.base.ToastUtil;
import app.data.conf.UserInfo2;
import app.event.LoginEvent;
import app.coroutine.promise.AdFlow;
import app.coroutine.promise.net.RequestBuilder;
import app.coroutine.promise.net.RequestFactory;
import app.service.ServiceLocator;

import org.greenrobot.eventbus.EventBus;

/**
 * 注销
 */
public class WithdrawModel extends BaseModel<EradicatePresenter> {

    /**
     * 注销
     */
    public AdFlow<UserInfo> requestWithdraw() {
        // On success the returned user data replaces the stored UserInfo2 before the LoginEvent is
        // posted. Anything reacting to the event can then read the new user. Failures show their
        // message as a toast.
        return RequestFactory.create(new RequestBuilder<UserInfo>() {{
            url("https://api.example/goway/gozili/app/user/withdrawAndReg");
        }})
                .onSuccess(r -> {
                    ServiceLocator.INSTANCE.put(UserInfo2.class,r.getData());
                    EventBus.getDefault().post(new LoginEvent(false));
                })
                .onError(throwable -> {
                    ToastUtil.show(throwable.getMessage());
                })
                .execute();
    }

}
