/*
 * Builds and runs the parameterless checkAppUpdate request and returns its AdFlow of
 * AppUpdateInfo.
 */
package app.request;

import com.zenvorio.qingcheng.update.AppUpdateInfo;

import app.coroutine.promise.AdFlow;
import app.coroutine.promise.net.RequestBuilder;
import app.coroutine.promise.net.RequestFactory;

/**
 * 更新请求
 */
public final class AppUpdateApi {

    public static AdFlow checkUpdate(AppUpdateService contract) {
        return RequestFactory.create(new RequestBuilder<AppUpdateInfo>() {{
            url("https://api.example/goway/gozili/app/pkg/checkAppUpdate");
        }}).execute();
    }

}
