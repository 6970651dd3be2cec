/*
 * Draw ad entity that takes all its behaviour from BaseDrawEntity and adds nothing.
 */
package app.ads.core.partner.common.entity.draw;

import ad.splash.BaseDrawEntity;

public class DrawEntity extends BaseDrawEntity {
}
