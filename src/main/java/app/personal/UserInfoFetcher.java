/*
 * Builds and runs the network request for the current user's info and returns its AdFlow without
 * attaching handlers; PersonalModel.getUserInfo delegates here.
 */
package app.personal;

import com.zenvorio.qingcheng.user.UserInfo;

import app.coroutine.promise.AdFlow;
import app.coroutine.promise.net.RequestFactory;
import app.coroutine.promise.request.RequestBuilder2;

public final class UserInfoFetcher {
    public static AdFlow fetchUserInfo(LoginAware loginAware) {
        return RequestFactory.with(new RequestBuilder2<UserInfo>() {
            {
                setUrl("https://api.example/app/user/userInfo");
            }
        }).execute();
    }
}
