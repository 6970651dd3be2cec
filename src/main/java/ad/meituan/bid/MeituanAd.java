/*
 * Empty ad data type for bid results; all of its behaviour comes from BaseAdData.
 */
package ad.meituan.bid;

import app.ads.core.BaseAdData;

public class MeituanAd extends BaseAdData {
}
