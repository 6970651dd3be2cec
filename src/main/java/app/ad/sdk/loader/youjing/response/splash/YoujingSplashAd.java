package app.ad.sdk.loader.youjing.response.splash;

import ad.splash.BaseDrawEntity;

public class YoujingSplashAd extends BaseDrawEntity {
}
