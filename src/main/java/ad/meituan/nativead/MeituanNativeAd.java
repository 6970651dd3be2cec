package ad.meituan.nativead;

import app.ads.api.core.draw.BaseDrawEntity;

/**
 * Native ad type; all behaviour is inherited from BaseDrawEntity.
 */
public class MeituanNativeAd extends BaseDrawEntity {
}
