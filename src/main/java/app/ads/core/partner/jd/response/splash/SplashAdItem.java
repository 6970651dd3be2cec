package app.ads.core.partner.jd.response.splash;

import ad.splash.BaseDrawEntity;

public class SplashAdItem extends BaseDrawEntity {
}
