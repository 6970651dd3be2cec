/*
 * View-side contract that supplies a context and returns the update-info request flow.
 */
package app.request;

import com.zenvorio.qingcheng.update.AppUpdateInfo;

import app.base.mvp.ContextProvider;
import app.coroutine.promise.AdFlow;

public interface AppUpdateService extends ContextProvider {

    /**
     * 版本更新接口
     */
    AdFlow<AppUpdateInfo> requestUpdateInfo();

}
