/*
 * Context provider that can also supply the current user's info as an AdFlow.
 */
package app.personal;

import com.zenvorio.qingcheng.user.UserInfo;

import app.coroutine.promise.AdFlow;
import app.base.mvp.ContextProvider;

public interface LoginAware extends ContextProvider {
    AdFlow<UserInfo> getUserInfo();
}
