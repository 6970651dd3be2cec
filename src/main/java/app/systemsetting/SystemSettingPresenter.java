/*
 * Backs the settings screen. It logs out through the user-center endpoint, checks for an app
 * update, and reads a preCode extra from the launch intent. After a successful logout, the
 * returned user data is stored, a logged-out event is posted, and user info is fetched again. When
 * that fetch returns, the stored data is replaced, a sync event is posted and device info is
 * reported. The screen closes right after the refetch starts, without waiting for it. The
 * presenter also passes itself as this to the shared update and user-info fetch helpers.
 */
package app.systemsetting;

import com.zenvorio.qingcheng.personal.systemsetting.SystemSettingActivity;
import com.zenvorio.qingcheng.update.AppUpdateInfo;
import com.zenvorio.qingcheng.user.UserInfo;

import app.base.ToastUtil;
import app.base.mvp.BasePresenter;
import app.bi.event.BiReporter;
import app.coroutine.Logger;
import app.coroutine.promise.AdFlow;
import app.coroutine.promise.request.ErrorCallback;
import app.coroutine.promise.request.RequestBuilder2;
import app.coroutine.promise.net.RequestFactory;
import app.data.conf.UserInfo2;
import app.event.LoginEvent;
import app.event.SyncEvent;
import app.service.ServiceLocator;
import app.personal.LoginAware;
import app.personal.UserInfoFetcher;
import app.request.AppUpdateApi;
import app.request.AppUpdateService;
import org.greenrobot.eventbus.EventBus;

public class SystemSettingPresenter extends BasePresenter<SystemSettingActivity, SystemSettingModel> implements AppUpdateService, LoginAware {

    private void handleLogout(UserInfo info){
        // The logout response data is stored before the event is posted, so it is already in place
        // when LoginEvent goes out.
        ServiceLocator.INSTANCE.put(UserInfo2.class, info.getData());
        EventBus.getDefault().post(new LoginEvent(false));
        getUserInfo()
                .onSuccess(userInfo -> {
                    ServiceLocator.INSTANCE.put(UserInfo2.class, userInfo.getData());
                    EventBus.getDefault().post(new SyncEvent());
                    BiReporter.reportDeviceInfo();
                })
                .onError((ErrorCallback) e -> Logger.error("getUserInfo", e.getMessage()));
        runIfAttached(() -> finishActivity());
    }

    private void installUpdate(AppUpdateInfo updateInfo){
        view.showUpdate(updateInfo.getData());
    }

    private void handleUpdateInfo(AppUpdateInfo updateInfo){
        // Null update data leads to the already-up-to-date toast, and no update dialog opens.
        if(updateInfo.getData() == null){
            ToastUtil.show("当前已经是最新版本");
            return;
        }
        runIfAttached(() -> installUpdate(updateInfo));
    }

    private void finishActivity(){
        view.finish();
    }

    public void logout() {
        RequestFactory.create(new RequestBuilder2<UserInfo>() {
            {
                this.url("https://api.example/api/uc/app/user/login/logout");
            }
        })
                .onSuccess(info -> handleLogout(info))
                .onFailure(e -> ToastUtil.show(e.getMessage()))
                .execute();
    }

    @Override
    public void onViewReady() {
        if(view.getIntent() != null){
            // Without an intent, preCode keeps its default of 0.
            model.preCode = view.getIntent().getIntExtra("preCode", 0);
        }
    }

    @Override
    public AdFlow<UserInfo> getUserInfo() {
        return UserInfoFetcher.fetchUserInfo(this);
    }

    public void checkUpdate(){
        requestUpdateInfo().onSuccess(updateInfo -> handleUpdateInfo(updateInfo));
    }

    @Override
    public AdFlow<AppUpdateInfo> requestUpdateInfo() {
        return AppUpdateApi.checkUpdate(this);
    }

    public int getPreCode(){
        return model.preCode;
    }
}
