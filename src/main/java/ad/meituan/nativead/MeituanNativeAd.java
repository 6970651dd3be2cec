/*
 * Adds no members; every behaviour is inherited from BaseDrawEntity.
 */
package ad.meituan.nativead;

import ad.splash.BaseDrawEntity;

public class MeituanNativeAd extends BaseDrawEntity {
}
