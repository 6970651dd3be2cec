/*
 * Maps Leyou NativeAd fields onto the app's codes and labels.
 */
package ad.leyou;

import android.text.TextUtils;

import com.leyou.fusionsdk.ads.nativ.NativeAd;

public class LeyouAdUtils {

    public static long getCacheExpireMillis() {
        return 20 * 60 * 1000L;
    }

    public static int getInteractionCode(NativeAd nativeResponse) {
        // Interaction type 2 gives behavior code 12; any other type gives 10.
        return nativeResponse.getInteractionType() == 2 ?
                12 : 10;
    }

    public static int getAdStyle(NativeAd ad) {
        if (ad == null){
            return 0;
        }else if (ad.getCreativeType() == 4){
            return 2;
        }else {
            return 1;
        }
    }

    public static String getButtonText(NativeAd ad) {
        String buttonText = ad.getButtonText();
        // SDK text of one to four characters is kept. Longer text, for example five characters,
        // falls through to a label chosen by interaction type, or to null.
        if(!TextUtils.isEmpty(buttonText) && buttonText.length() <= 4 && buttonText.length() > 0){
            return buttonText;
        }
        switch (ad.getInteractionType()) {
            case 2:
                return "点击下载";
            case 1:
                return "查看详情";
            default:
                return null;
        }
    }
}
