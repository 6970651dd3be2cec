package app.ad.api.core.splash;

import ad.splash.BaseDrawEntity;

/**
 * The API splash ad under the name the app's splash models extend; it shows as BaseDrawEntity.
 */
public class SplashAdImpl extends BaseDrawEntity {
}
