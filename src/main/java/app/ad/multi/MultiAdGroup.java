package app.ad.multi;

import java.util.ArrayList;
import java.util.List;

import ad.core.base.NativeAdApi;
import ad.core.state.impl.AdViewPresenter;
import app.ad.insert2.InsertAd;

/**
 * A view that shows several native ads of one template together (layouts 302 to 417). It stands
 * for its first ad where the screens ask for one ad.
 */
public abstract class MultiAdGroup extends InsertAd {
    public final List<NativeAdApi> responses = new ArrayList<>();
    /** Set when a click anywhere on the group goes to the ad, as for a full-screen ad. */
    public boolean directClick;
    public int position;
    private String groupId;

    public MultiAdGroup(List<NativeAdApi> responses) {
        if (responses != null) {
            this.responses.addAll(responses);
        }
    }

    @Override
    public AdViewPresenter getAd() {
        return responses.isEmpty() ? null : responses.get(0);
    }

    /**
     * The reading theme the screen shows the group in; the templates have no themed parts.
     */
    @Override
    public void setPosition(int position) {
        this.position = position;
    }

    public boolean isDirectClick() {
        return directClick;
    }

    /**
     * The request ids of the group's ads, joined, so the pool can tell shows of one group apart.
     */
    public String getGroupId() {
        if (groupId == null) {
            StringBuilder sb = new StringBuilder();
            for (NativeAdApi ad : responses) {
                if (sb.length() > 0) {
                    sb.append('|');
                }
                sb.append(ad.getAdInfo().getRequestId());
            }
            groupId = sb.toString();
        }
        return groupId;
    }
}
