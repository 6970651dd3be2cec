/*
 * Decodes a binary bid response body into an RtbResponse and exposes its first ad through the
 * JsonResponse contract. parseBody must run first: it fills rtbResponse and, when the first bid
 * carries ads, the ad field. getItems, hasMore, isEmpty and isBlockDevice then only read those two
 * fields. A failed decode is only printed, so rtbResponse stays null and isEmpty reports true.
 */
package ad.meituan.bid;

import app.ads.core.JsonResponse;

import com.evveza.ad.MeituanRTB;

import java.util.ArrayList;
import java.util.List;

import okhttp3.ResponseBody;

public class MeituanBidLoader extends JsonResponse<MeituanAd, MeituanRTB.Ad> {
    public MeituanRTB.RtbResponse rtbResponse;
    public MeituanRTB.Ad ad;

    @Override
    public Class<MeituanAd> getDataClass() {
        return MeituanAd.class;
    }

    @Override
    public int getTotalCount() {
        return 0;
    }

    @Override
    public String getRequestUrl() {
        return "";
    }

    @Override
    public List<MeituanRTB.Ad> getItems() {
        if (rtbResponse.getBidsCount() > 0 && rtbResponse.getBids(0).getAdsCount() > 0) {
            List<MeituanRTB.Ad> adList = new ArrayList<>();
            // Only the first ad of the first bid is returned, even when the response holds more
            // bids or ads; the condition mirrors the one in parseBody that set ad.
            adList.add(ad);
            return adList;
        } else {
            return null;
        }
    }

    @Override
    public boolean isEmpty() {
        return rtbResponse == null;
    }

    @Override
    public boolean hasMore() {
        // More results are reported only when the device is not blocked and at least one bid came
        // back.
        return !rtbResponse.getBlockDeviceId() && rtbResponse.getBidsCount() > 0;
    }

    @Override
    public void parseBody(ResponseBody body) {
        try {
            rtbResponse = MeituanRTB.RtbResponse.parseFrom(body.bytes());
            if (rtbResponse.getBidsCount() > 0 && rtbResponse.getBids(0).getAdsCount() > 0) {
                // When the first bid has no ads, ad is not assigned and keeps whatever it held
                // before.
                ad = rtbResponse.getBids(0).getAds(0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public boolean isBlockDevice() {
        // Null-safe, unlike hasMore, so it can be asked before or after a failed parse.
        if (rtbResponse == null) {
            return false;
        }
        return rtbResponse.getBlockDeviceId();
    }
}
