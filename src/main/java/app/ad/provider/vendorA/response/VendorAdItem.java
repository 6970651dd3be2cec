/*
 * Response item type; it adds nothing to BaseAdData, whose fields VendorAdInfo reads.
 */
package app.ad.provider.vendorA.response;

import app.ads.core.BaseAdData;

public class VendorAdItem extends BaseAdData {

}
