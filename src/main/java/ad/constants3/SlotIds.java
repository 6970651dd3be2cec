package ad.constants3;

/**
 * 广告位ID定义
 */
public interface SlotIds {

    String EMPTY = "";

    String BANNER_SLOT = "lad_banner_reward_20:3";
    /**
     * Passed to buildRequest by the buildSlot of ScreenSignAd, ScreenRewardVideoAd and ScreenReadTimeAd.
     */
    String SCREEN_SLOT = "lad_screen_reward";
}
