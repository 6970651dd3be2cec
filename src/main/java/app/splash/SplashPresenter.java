/*
 * Implements SplashContract by forwarding each operation to SplashInit, or to UserInfoFetcher for
 * user info. It passes itself as the contract, so follow-up calls made inside those helpers, such
 * as loadAuditMode or applyIp, come back to this object. It keeps no state of its own and is tied
 * to SplashView through BaseModel.
 */
package app.splash;

import com.zenvorio.qingcheng.conf.AppConfBean;
import com.zenvorio.qingcheng.user.UserInfo;

import app.base.mvp.BaseModel;
import app.personal.UserInfoFetcher;
import app.coroutine.promise.AdFlow;
import app.coroutine.promise.request.AdRequestFlow;

public class SplashPresenter extends BaseModel<SplashView> implements SplashContract {


    @Override
    public AdFlow<AppConfBean> loadAppConfig() {
        return SplashInit.fetchAppConfig(this);
    }

    @Override
    public AdFlow<Boolean> autoLogin() {
        return SplashInit.autoLogin(this);
    }

    @Override
    public void applyIp(String userIp) {
        SplashInit.saveUserIp(this,userIp);
    }

    @Override
    public AdRequestFlow<UserInfo> requestAutoLogin() {
        return SplashInit.buildAutoLoginRequest(this);
    }

    @Override
    public AdFlow getUserInfo() {
        return UserInfoFetcher.fetchUserInfo(this);
    }

    @Override
    public AdFlow<Integer> loadAuditMode() {
        return SplashInit.fetchAuditMode(this);
    }

    @Override
    public void loadUserIp() {
        SplashInit.fetchUserIp(this);
    }

    @Override
    public void loadAppIp() {
        SplashInit.fetchAppIp(this);
    }
}
