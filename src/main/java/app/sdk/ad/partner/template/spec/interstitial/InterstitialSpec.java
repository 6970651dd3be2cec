package app.sdk.ad.partner.template.spec.interstitial;

import ad.interstitial2.InterstitialAdImpl;

/**
 * @Description: 插屏广告具体广告源，其它广告源可以复制这个类扩展对应的广告源
 */
public class InterstitialSpec extends InterstitialAdImpl {
}
