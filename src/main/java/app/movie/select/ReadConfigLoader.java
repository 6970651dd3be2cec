/*
 * Builds a request for the reading configuration, tagged with platform, app, version, channel,
 * user, device and active-tag parameters. On success, the response data is stored in the
 * ServiceLocator under UserReadConf, so other code can fetch it there. The onError handler is
 * empty, so a failed request only leaves any earlier stored value in place.
 */
package app.movie.select;

import com.zenvorio.common.Util;
import com.zenvorio.qingcheng.conf.UserReadConfBean;

import app.util.AppInfo;
import app.coroutine.promise.AdFlow;
import app.coroutine.promise.request.RequestBuilder2;
import app.coroutine.promise.net.RequestFactory;
import app.data.conf.AppInfoConfig;
import app.data.conf.UserInfo2;
import app.data.conf.UserReadConf;
import app.service.ServiceLocator;
import app.main.ChannelUtil;

public final class ReadConfigLoader {

    public static AdFlow loadReadConfig(ReadConfigService mvpView) {
        // Only builds the flow; nothing is sent and nothing is stored until the caller runs the
        // returned flow.
        return RequestFactory
                .create(new RequestBuilder2<UserReadConfBean>() {
                    {
                        setUrl("https://config.example/assemble/app/read/getInitCfg");
                        addParam("platId", "7");
                        addParam("appId", AppInfo.getAppId(Util.getContext()));
                        addParam("appVersion", AppInfo.getVersionName(Util.getContext()));
                        addParam("version", AppInfo.getVersionName(Util.getContext()));
                        addParam("channelId", ChannelUtil.getChannelId());
                        addParam("userId", ServiceLocator.instance.get(UserInfo2.class).getUserId());
                        addParam("deviceId", AppInfoConfig.getOrCreateDeviceId());
                        addParam("readTime", "0");
                        addParam("activeTags", ServiceLocator.instance.get(AppInfoConfig.class).getActiveTags());
                    }
                })
                .map(it -> ServiceLocator.instance.put(UserReadConf.class, it.getData()))
                .onError(it -> {
                })
                .build();
    }
}
