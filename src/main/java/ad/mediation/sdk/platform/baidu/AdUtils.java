package ad.mediation.sdk.platform.baidu;

import android.text.TextUtils;

import com.baidu.mobads.sdk.api.NativeResponse;
import com.baidu.mobads.sdk.api.RequestParameters;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Map;

/** Helpers of the Baidu loaders: request extras, the price level and the bidding notices. */
public class AdUtils {

    /** Adds the source's extra parameters and the request type, then builds the parameters. */
    public static RequestParameters applyRequestParams(RequestParameters.Builder builder, int requestType,
                                                       Map<String, String> extras) {
        builder.addExtra("request_type", String.valueOf(requestType));
        if (extras != null) {
            for (Map.Entry<String, String> extra : extras.entrySet()) {
                builder.addExtra(extra.getKey(), extra.getValue());
            }
        }
        return builder.build();
    }

    /** Baidu's price level as a price in fen; 0 when it is not a number. */
    public static int parseEcpm(String level) {
        try {
            return level == null ? 0 : Integer.parseInt(level.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** The winner's name as it goes into a bidding notice. */
    public static String encodeWinAd(String winner) {
        try {
            return URLEncoder.encode(winner, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return winner;
        }
    }

    /** Adds the slot's request extra, if any, and the show type as the request type, then builds. */
    public static RequestParameters buildParameters(RequestParameters.Builder builder, String requestExtra,
                                                    int showType) {
        if (!TextUtils.isEmpty(requestExtra)) {
            builder.addExtra("request_extra", requestExtra);
        }
        builder.addExtra("request_type", String.valueOf(showType));
        return builder.build();
    }

    /** Baidu's video material is the app's type 2; everything else an image (1). */
    public static int getMaterialType(NativeResponse ad) {
        return ad.getMaterialType() == NativeResponse.MaterialType.VIDEO ? 2 : 1;
    }

    /** A download ad (Baidu action type 2) is behaviour 12; every other ad opens a page (10). */
    public static int getBehavior(NativeResponse ad) {
        return ad.getAdActionType() == 2 ? 12 : 10;
    }

    /** A Baidu ad may be shown within 30 minutes of loading. */
    public static long getValidDuration() {
        return 30 * 60 * 1000L;
    }
}
