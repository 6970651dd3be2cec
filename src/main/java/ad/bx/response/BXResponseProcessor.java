/*
 * Adapts BXApiResponse to the JsonResponse contract: getDataClass names the class to parse, and
 * the other methods read status and items from the parsed data field.
 */
package ad.bx.response;

import app.ads.core.JsonResponse;

import java.util.ArrayList;
import java.util.List;

public class BXResponseProcessor extends JsonResponse<BXApiResponse, BXApiResponse.SeatBid.Bid> {

    @Override
    public Class<BXApiResponse> getDataClass() {
        return BXApiResponse.class;
    }

    @Override
    public int getTotalCount() {
        return data.errorCode;
    }

    @Override
    public List<BXApiResponse.SeatBid.Bid> getItems() {
        // Stays null, not empty, when there is no seat or the first seat has no bids; otherwise
        // the list holds exactly one bid.
        List<BXApiResponse.SeatBid.Bid> items = null;
        List<BXApiResponse.SeatBid> seatBids = data.seatBids;
        // only the first bid of the first seat is used
        if (seatBids != null && data.seatBids.size() > 0) {
            BXApiResponse.SeatBid seatBid = data.seatBids.get(0);
            if (seatBid.bids != null && seatBid.bids.size() > 0) {
                items = new ArrayList<>();
                items.add(seatBid.bids.get(0));
            }
        }
        return items;
    }

    @Override
    public boolean hasMore() {
        // Unboxes errorCode, so this is true only when the status is exactly 0.
        return data.errorCode == 0;
    }

    @Override
    public String getRequestUrl() {
        return "";
    }

}
