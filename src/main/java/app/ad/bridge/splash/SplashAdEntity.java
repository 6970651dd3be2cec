package app.ad.bridge.splash;

import app.ad.sdk.core.splash.BaseDrawEntity;

public class SplashAdEntity extends BaseDrawEntity {

}
