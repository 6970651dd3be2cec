package ad.core;

import com.zenvorio.ad.AdPopEntity;
import com.zenvorio.ad.conf.AdConfig;
import com.zenvorio.ad.conf.RewardTouchConf;
import com.zenvorio.ad.conf.TouchConf;

import app.coroutine.promise.request.AdRequestFlow;
import app.coroutine.promise.request.RequestBuilder2;

/**
 * Builds the position-config requests of AdConfigManager. They go through HttpClientHolder and
 * carry the channel id, which the server picks the configs by. The returned flows are not started,
 * except the pop config's: its one caller (MainPresenter) only attaches to it, as to its other requests.
 */
public class AdProviderHelper {
    static final String HOST = "https://api.example/api/ad/";

    public static AdRequestFlow<AdPopEntity> loadAdConfigs(AdConfigManager manager) {
        return HttpClientHolder.execute(new RequestBuilder2<AdPopEntity>() {
        }.setUrl(HOST + "pop/config").addParam("channelId", channel(manager))).execute();
    }

    public static AdRequestFlow<AdConfig> requestAdConfig(AdConfigManager manager, int positionId) {
        return HttpClientHolder.execute(new RequestBuilder2<AdConfig>() {
        }.setUrl(HOST + "position/config").addParam("positionId", String.valueOf(positionId))
                .addParam("channelId", channel(manager)));
    }

    public static AdRequestFlow<TouchConf> requestTouchConfig(AdConfigManager manager) {
        return HttpClientHolder.execute(new RequestBuilder2<TouchConf>() {
        }.setUrl(HOST + "touch/config").addParam("channelId", channel(manager)));
    }

    public static AdRequestFlow<RewardTouchConf> requestRewardTouchConfig(AdConfigManager manager) {
        return HttpClientHolder.execute(new RequestBuilder2<RewardTouchConf>() {
        }.setUrl(HOST + "rewardTouch/config").addParam("channelId", channel(manager)));
    }

    private static String channel(AdConfigManager manager) {
        return manager.channelId == null ? "" : manager.channelId;
    }
}
