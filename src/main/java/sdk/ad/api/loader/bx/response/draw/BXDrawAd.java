package sdk.ad.api.loader.bx.response.draw;

import ad.splash.BaseDrawEntity;

/**
 * A BX ad loaded for a splash slot; all behaviour comes from BaseDrawEntity.
 */
public class BXDrawAd extends BaseDrawEntity {
}
