package app.sdk.ad.partner.template.spec.reward;

import ad.reward4.RewardAdImpl;

/**
 * @Description: 激励广告具体广告源，其它广告源可以复制这个类扩展对应的广告源
 */
public class RewardSpec extends RewardAdImpl {
}
