/*
 * Contract for a view that can supply a flow loading the user read configuration.
 */
package app.movie.select;

import com.zenvorio.qingcheng.conf.UserReadConfBean;

import app.base.mvp.ContextProvider;
import app.coroutine.promise.AdFlow;

public interface ReadConfigService extends ContextProvider {

    AdFlow<UserReadConfBean> loadConfig();
}
