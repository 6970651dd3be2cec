package ad.core;

import com.zenvorio.ad.AdPopEntity;
import com.zenvorio.ad.conf.AdConfig;
import com.zenvorio.ad.conf.RewardTouchConf;
import com.zenvorio.ad.conf.TouchConf;

import app.coroutine.promise.AdFlow;
import app.coroutine.promise.request.AdRequestFlow;

/** The server requests of the ad position configs. */
public interface AdProvider {

    AdFlow<AdPopEntity> loadAdConfigs();

    AdRequestFlow<TouchConf> requestTouchConfig();

    AdRequestFlow<AdConfig> requestAdConfig(int positionId);

    AdRequestFlow<RewardTouchConf> requestRewardTouchConfig();
}
