/*
 * Declares the splash startup steps that SplashInit drives: the config, login and audit-mode flows
 * and two IP lookups, with applyIp receiving the detected IP. Context and login access come from
 * the parent interfaces.
 */
package app.splash;

import com.zenvorio.qingcheng.conf.AppConfBean;
import com.zenvorio.qingcheng.user.UserInfo;

import app.base.mvp.ContextProvider;
import app.personal.LoginAware;
import app.coroutine.promise.AdFlow;
import app.coroutine.promise.request.AdRequestFlow;

public interface SplashContract extends ContextProvider, LoginAware {

    AdFlow<AppConfBean> loadAppConfig();

    AdFlow<Boolean> autoLogin();

    void applyIp(String userIp);

    AdRequestFlow<UserInfo> requestAutoLogin();

    AdFlow<Integer> loadAuditMode();

    void loadUserIp();

    void loadAppIp();
}
