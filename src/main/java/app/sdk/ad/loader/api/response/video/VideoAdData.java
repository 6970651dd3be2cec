package app.sdk.ad.loader.api.response.video;

import ad.reward4.RewardAdImpl;

public class VideoAdData extends RewardAdImpl {
}
