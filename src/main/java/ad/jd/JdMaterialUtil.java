/*
 * Returns fixed values, priority 10 and category 1, whatever material is passed, including null.
 */
package ad.jd;

import com.jd.ad.sdk.dl.addata.JADMaterialData;

public class JdMaterialUtil {

    public static int getAdPriority(JADMaterialData nativeResponse) {
        return 10;
    }

    public static int getAdCategory(JADMaterialData nativeResponse) {
        return 1;
    }
}
