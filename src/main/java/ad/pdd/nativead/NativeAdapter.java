/*
 * Reuses BaseDrawEntity as this package's native ad type, adding nothing.
 */
package ad.pdd.nativead;

import ad.splash.BaseDrawEntity;

public class NativeAdapter extends BaseDrawEntity {
}
