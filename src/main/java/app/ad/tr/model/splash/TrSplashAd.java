package app.ad.tr.model.splash;

import app.ad.sdk.core.splash.BaseDrawEntity;

public class TrSplashAd extends BaseDrawEntity {
   
}
